/*
 * Gson model of a transaction list reply, with rows read from "data" plus the status and message
 * that BasePojoInterface declares.
 */
package com.valrono.pojo

import com.braberen.pojo.BasePojoInterface
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class TransactionPojo(
    @Expose
    @SerializedName("data")
    var data:ArrayList<TransactionDataPojo>,
    override var status: Int,
    override var message:String) :BasePojoInterface{
}
