/*
 * Holds one bid-history entry read from JSON by Gson: a member's bid amount plus the product's
 * name, image, description and prices.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable Strings defaulting to null, so missing keys stay null and amounts need
 * parsing before any arithmetic.
 */
data class BidHistoryDataPojo(
    @Expose @SerializedName("MemberID") var MemberID: String? = null,
    @Expose @SerializedName("bidding_amount")var bidding_amount: String? = null,
    @Expose @SerializedName("product_id")var product_id: String? = null,
    @Expose @SerializedName("default_image")var default_image: String? = null,
    @Expose @SerializedName("description")var description: String? = null,
    @Expose @SerializedName("name_of_product") var name_of_product: String? = null,
    @Expose @SerializedName("auction_price") var auction_price: String? = null,
    @Expose @SerializedName("actual_price") var actual_price: String? = null
)
