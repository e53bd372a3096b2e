/*
 * Holds three strings that Gson reads from the JSON keys ORDER_ID, payt_STATUS and CHECKSUMHASH.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChecksumhashPojo(
    @Expose
    @SerializedName("ORDER_ID")
    var ORDER_ID: String,

    @Expose
    @SerializedName("payt_STATUS")
    var payt_STATUS: String,

    @Expose
    @SerializedName("CHECKSUMHASH")
    var CHECKSUMHASH: String)
