/*
 * Holds app-wide constants in one singleton: a preferences file name and the key strings used with
 * it, a base address for product images, two validation patterns, numeric error codes and a shared
 * list of activities. Every member is a read-only value, but ACTIVITIES is a mutable list, and
 * because the object lives for the whole process, whatever is added to it stays reachable until it
 * is removed.
 */
package com.braberen.util

import android.app.Activity

object AppConstant {
    internal val PREF_NAME: String =  "com.valrono.prefs"
    internal val DEFAULT_VALUE: String =  ""
    internal val BASE_PRODUCT_IMAGE_URL : String = "http://shop-host.example/admin/images/"
    internal val DEVICE_ID : String = "device_id"
    internal val ANDROID_ID : String = "Android_ID"
    internal val IMEIid : String = "IMEI"
    internal val IPADDRESS : String = "IPADDRESS"
    internal val USER_ID : String = "user_id"
    internal val USER_NAME : String = "user_name"
    internal val First_Name : String = "first_name"
    internal val Last_Name : String = "last_name"
    internal val EMAIL : String = "email"
    internal val MOBILE : String = "mobile"
    internal val BALANCE : String = "balance"
    internal val PICTURE : String = "Picture"
    internal val DATE_OF_BIRTH : String = "date_of_birth"
    internal val PACKAGE_ID : String = "package_id"
    internal val REFERRAL_CODE : String = "referral_code"
    internal val PASSWORD : String = "password"
    internal val LOGO : String = "company_logo"
    internal val SUPPORT_MAIL : String = "support_mail"
    internal val SUPPORT_NUMBER : String = "suport_number"
    internal val USER_TYPE : String = "user_type"
    internal val CONTACT_NAME : String = "contact_name"
    internal val CONTACT_MOBILE : String = "contact_mobile"
    internal val CONTACT_EMAIL : String = "contact_email"
    internal val DISTRICT_NAME : String = "district_name"
    internal val CITY_NAME : String = "city_name"
    internal val STATE_NAME : String = "state_name"
    internal val PINCODE : String = "pincode"
    internal val ADDRESS : String = "Address"
    internal val ADDRESS2 : String = "address2"
    internal val EMAIL_REGEX : String = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}"
    /**
     * Lookaheads require at least one lowercase letter, one digit and one of #?!@$%^&*-, with 6 or
     * more characters in total; abc12! passes and abc123 fails for lacking a symbol.
     */
    internal val PASSWORD_REGEX : String = "(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@\$%^&*-]).{6,}$"
    /**
     * One list shared by the whole app; it keeps every activity placed in it until that activity
     * is removed.
     */
    internal val ACTIVITIES = ArrayList<Activity>()

    /**
     * Codes only need to differ from one another, and every number from here to
     * EMPTY_DISTRICT_ERROR is unique, so a new code must not reuse any of them.
     */
    internal val EMPTY_EMAIL_ERROR : Int = 1001
    internal val INVALID_EMAIL_ERROR : Int = 1002
    internal val INTERNET_FAILURE : Int = 1003


    internal val EMPTY_PASSWORD_ERROR : Int = 1004
    internal val EMPTY_FIRST_NAME_ERROR : Int = 1005
    internal val EMPTY_LAST_NAME_ERROR : Int = 1006
    internal val EMPTY_USER_NAME_ERROR : Int = 1007
    internal val EMPTY_EMAIL_ERROR_MESSAGE : Int = 1008
    internal val EMPTY_MOBILE_ERROR : Int = 1009
    internal val EMPTY_PASS_MESSAGE : Int = 10010
    internal val INVALID_MOBILE_ERROR_MESSAGE : Int = 10011
    internal val EMPTY_PUBG_USER_NAME_MESSAGE : Int = 10012
    internal val EMPTY_CHARACTER_ID_MESSAGE : Int = 10013

    internal val EMPTY_OLD_PASSWORD : Int = 1014
    internal val EMPTY_NEW_PASSWORD : Int = 1015
    internal val EMPTY_CONFIRM_PASSWORD : Int = 1016
    internal val NO_MATCH_PASSWROD : Int = 1017
    internal val OLD_PASSWORD_PASSWROD_ERROR : Int = 1018

    internal val EMPTY_STATE_ERROR : Int = 1019
    internal val EMPTY_CITY_ERROR : Int = 1020
    internal val EMPTY_ADDRESS1_ERROR : Int = 1021
    internal val EMPTY_ZIP_ERROR : Int = 1022
    internal val EMPTY_DISTRICT_ERROR : Int = 1023






}
