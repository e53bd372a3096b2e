/*
 * Holds one top-player entry as Gson maps it from JSON: the time, the username and mobile, the
 * bid, and the product's name, actual price and default image.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String defaulting to null, so readers must null-check each one, and
 * amounts such as bidding_amount stay text.
 */
data class WinnerDataPojo(

        @field:SerializedName("time")
        @field:Expose
        var time :String? = null,

        @field:SerializedName("username")
        @field:Expose
        var username :String? = null,

        @field:SerializedName("bidding_amount")
        @field:Expose
        var bidding_amount :String? = null,

        @field:SerializedName("mobile")
        @field:Expose
        var mobile :String? = null,

        @field:SerializedName("actual_price")
        @field:Expose
        var actual_price :String? = null,

        @field:SerializedName("name_of_product")
        @field:Expose
        var name_of_product :String? = null,

        @field:SerializedName("default_image")
        @field:Expose
        var default_image :String? = null
)
