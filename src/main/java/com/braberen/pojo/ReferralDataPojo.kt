/*
 * Describes one referral record as Gson reads it from JSON. Every field is an optional string that
 * stays null when its key is absent.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The amount comes from the capitalized JSON key Amount, and both time and Amount are kept as text
 * rather than numbers.
 */
data class ReferralDataPojo(  @SerializedName("username")
                              @Expose
                              var username: String? = null,
                              @SerializedName("email")
                              @Expose
                              var email: String? = null,
                              @SerializedName("mobile")
                              @Expose
                              var mobile: String? = null,
                              @SerializedName("time")
                              @Expose
                              var time: String? = null,
                              @SerializedName("Amount")
                              @Expose
                              var Amount: String? = null,)
