/*
 * Describes one order record as Gson reads it from JSON. Each @SerializedName fixes the exact
 * mixed-case wire key, such as "Orderstatus" or "default_image", so renaming a property leaves the
 * JSON unchanged.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String defaulting to null, so amounts, quantities and dates arrive
 * unparsed. Because every parameter has a default, Kotlin emits a no-argument constructor, and
 * keys missing from the JSON stay null.
 */
data class OrderDataPojo(
        @SerializedName("OrderUserID") @Expose var OrderUserID: String? =
                null,
        @SerializedName("OrderAmount") @Expose var OrderAmount: String? = null,
        @SerializedName("OrderShipName") @Expose var OrderShipName: String? =
                null,
        @SerializedName("OrderShipAddress") @Expose var OrderShipAddress: String? =
                null,
        @SerializedName("OrderShipAddress2") @Expose var OrderShipAddress2: String? =
                null,

        @SerializedName("itemName") @Expose var itemName: String? = null,
        @SerializedName("OrderID") @Expose var OrderID: String? = null,
        @SerializedName("Orderstatus") @Expose var Orderstatus: String? = null,
        @SerializedName("OrderTrackingNumber") @Expose var OrderTrackingNumber: String? =
                null,
        @SerializedName("OrderDate") @Expose var OrderDate: String? = null,
        @SerializedName("OrderEmail") @Expose var OrderEmail: String? = null,
        @SerializedName("quantity") @Expose var quantity: String? = null,
        @SerializedName("default_image") @Expose var default_image: String? = null
)
