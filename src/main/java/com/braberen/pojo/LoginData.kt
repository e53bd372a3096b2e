package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so an object can be built even when keys are absent. The
 * SerializedName keys map the mixed-case property names.
 */
data class LoginData(
    @Expose
    @SerializedName("member_id")
    var MemberID: String? = null,

    @Expose
    @SerializedName("username")
    var username: String? = null,

    @Expose
    @SerializedName("email")
    var Email: String? = null,

    @Expose
    @SerializedName("mobile")
    var Mobile: String? = null,

    @Expose
    @SerializedName("password")
    var Password: String? = null,

    @Expose
    @SerializedName("Transactionpassword")
    var Transactionpassword: String? = null,

    @Expose
    @SerializedName("referralcode")
    var Referralcode: String? = null
)
