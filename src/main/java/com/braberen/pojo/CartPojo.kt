/*
 * Wraps a cart response: a list of CartDataPojo under "data" plus status and message.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CartPojo(
    @Expose @SerializedName("data") var data: ArrayList<CartDataPojo>,
    override var status: Int,
    override var message: String
): BasePojoInterface
