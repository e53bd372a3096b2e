/*
 * Holds the list of Image entries under the JSON key "Image" and makes it Parcelable so it can be
 * passed through a Parcel.
 */
package com.braberen.pojo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProductDetailPojo (

        @field:Expose
        @field:SerializedName("Image")
        var images: List<Image?>
):Parcelable{
    /**
     * Reads the list back through Image.CREATOR, in the same order that writeToParcel writes it.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(Image.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeTypedList writes a marker for each null element, so null entries in images come
        // back as null.
        dest.writeTypedList(images)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductDetailPojo> = object : Parcelable.Creator<ProductDetailPojo> {
            override fun createFromParcel(source: Parcel): ProductDetailPojo = ProductDetailPojo(source)
            override fun newArray(size: Int): Array<ProductDetailPojo?> = arrayOfNulls(size)
        }
    }
}
