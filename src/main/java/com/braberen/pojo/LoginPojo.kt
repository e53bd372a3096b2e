/*
 * Wraps a login response: the "user" object parsed as LoginData, plus status and message.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LoginPojo(

    @SerializedName("user")
    @Expose
    var user: LoginData,



    override var status: Int,
    override var message: String) : BasePojoInterface
