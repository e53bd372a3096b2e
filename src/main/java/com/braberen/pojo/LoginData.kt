/*
 * Describes a user record that Gson fills from keys such as member_id and Transactionpassword;
 * every property defaults to null, so any key the response lacks leaves its field null.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LoginData(
    @Expose
    @SerializedName("member_id")
    var memberID: String? = null,

    @Expose
    @SerializedName("username")
    var username: String? = null,

    @Expose
    @SerializedName("email")
    var email: String? = null,

    @Expose
    @SerializedName("mobile")
    var mobile: String? = null,

    @Expose
    @SerializedName("password")
    var password: String? = null,

    @Expose
    @SerializedName("Transactionpassword")
    var Transactionpassword: String? = null,

    @Expose
    @SerializedName("referralcode")
    var referralcode: String? = null
)
