/*
 * Minimal Gson model for responses that carry only an integer status and a message.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BasePojo(@Expose @SerializedName("status")
                    var status: Int,
                    @Expose @SerializedName("message")
                    var message: String)
