/*
 * Gson model of one transaction, with amount, date, remark and type each kept as a nullable string
 * from the JSON key of the same name.
 */
package com.valrono.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TransactionDataPojo(
    @Expose
    @SerializedName("amount")
    var amount: String?=null,
    @Expose
    @SerializedName("date")
    var date:String?=null,
    @Expose
    @SerializedName("remark")
    var remark:String?=null,
    @Expose
    @SerializedName("type")
    var type:String?=null) {
}
