/*
 * Holds a decoded product-list response: Gson maps the JSON key data to a list of ProductData, and
 * status and message fill the properties that BasePojoInterface requires. Each ProductData carries
 * one product, with fields keyed by the names given in SerializedName.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only data has SerializedName and Expose, so status and message are matched by their own property
 * names. If Gson were set to read only Expose-marked fields, they would be skipped.
 */
data class ProductPojo(
    @SerializedName("data")
    @Expose
    var data: java.util.ArrayList<ProductData>,
    override var status: Int,
    override var message: String

) : BasePojoInterface {

    /**
     * Prices and bid_close_time stay strings while bid_open_time is an Int, so callers must parse
     * them. Serializable lets a whole product go through Java serialization.
     */
    data class ProductData(
        @SerializedName("name_of_product")
        @Expose
        var name_of_product: String? = null,
        @SerializedName("product_id")
        @Expose
        var product_id: String? = null,
        @SerializedName("product_category")
        @Expose
        var product_category: String? = null,
        @SerializedName("auction_price")
        @Expose
        var auction_price: String? = null,
        @SerializedName("actual_price")
        @Expose
        var actual_price: String? = null,
        @SerializedName("bid_open_time")
        @Expose
        var bid_open_time: Int,
        @SerializedName("bid_close_time")
        @Expose
        var bid_close_time: String? = null,
        @SerializedName("description")
        @Expose
        var description: String? = null,
        @SerializedName("default_image")
        @Expose
        var default_image: String = "",
        @SerializedName("slideimage1")
        @Expose
        var slideimage1: String = "",
        @SerializedName("slideimage2")
        @Expose
        var slideimage2: String = "",
        @SerializedName("slideimage3")
        @Expose
        var slideimage3: String = "",
        @SerializedName("slideimage4")
        @Expose
        var slideimage4: String = "",
        @SerializedName("entry_fee")
        @Expose
        var entry_fee: String = "",
        @SerializedName("joinstatus")
        @Expose
        var joinstatus: String = ""


    ) : Serializable
}
