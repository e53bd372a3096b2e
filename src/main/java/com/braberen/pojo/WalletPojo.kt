/*
 * Carries a Gson-mapped reply with a numeric status, a message and the wallet balance, which is
 * kept as text.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WalletPojo(

        @field:SerializedName("status")
        @field:Expose
        var status :Int,

        @field:SerializedName("message")
        @field:Expose
        var message :String,

        @field:SerializedName("walletbalance")
        @field:Expose
        var walletbalance :String
)
