/*
 * Carries one cart entry's member, bid, product and price fields, all as non-null Strings.
 */
package com.braberen.pojo

data class CartDataPojo(
    var MemberID: String,
    var bidding_amount: String,
    var product_id: String,
    var default_image: String,
    var description: String,
    var name_of_product: String,
    var auction_price: String,
    var actual_price: String
)
