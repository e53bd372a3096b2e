/*
 * Gson turns a JSON response with a status, a message and a "data" array into this object, with
 * each array entry becoming a CategoryData.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CategoryPojo(
    @SerializedName("data")
    @Expose
    var data: ArrayList<CategoryData>,

    override var status: Int,
    override var message: String) : BasePojoInterface {

    /**
     * Every field is a nullable string that defaults to null, so an entry missing a key still
     * parses, and totalbids must be converted before any arithmetic.
     */
    data class CategoryData(
        @SerializedName("name")
        @Expose
        var name:String?=null,

        @SerializedName("categorypostion")
        @Expose
        var categorypostion:String?=null,

        @SerializedName("categoryid")
        @Expose
        var categoryid:String?=null,

        @SerializedName("img")
        @Expose
        var img:String?=null,

        @SerializedName("totalbids")
        @Expose
        var totalbids:String?=null


    )
}
