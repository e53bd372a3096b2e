/*
 * Maps one participant entry from JSON. Bidding amount and mobile stay strings, and absent keys
 * leave their fields null.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ParticipantsDataPojo(@SerializedName("username") @Expose var username: String? = null,
                                @SerializedName("bidding_amount") @Expose var bidding_amount: String? = null,
                                @SerializedName("mobile") @Expose var mobile: String? = null)
