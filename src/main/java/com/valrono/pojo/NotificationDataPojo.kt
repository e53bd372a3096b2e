/*
 * Gson model of one notification entry, holding nullable text and marked Serializable.
 */
package com.valrono.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class NotificationDataPojo(
    @Expose
    @SerializedName("notification")
    var notification:String?=null):Serializable {
}
