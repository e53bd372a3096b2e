/*
 * Gson model of a notification list reply, with entries read from "notification" plus the status
 * and message that BasePojoInterface declares.
 */
package com.valrono.pojo

import com.braberen.pojo.BasePojoInterface
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class NotificationPojo(
    @Expose
    @SerializedName("notification")
    var data:ArrayList<NotificationDataPojo>,
    override var status: Int,
    override var message: String): BasePojoInterface {
}
