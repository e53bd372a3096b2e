/*
 * Passes an image's id, source and optional alt text between Android components as a Parcelable,
 * so the three strings travel in one fixed order.
 */
package com.braberen.pojo

import android.os.Parcel
import android.os.Parcelable

data class Image(
    var id: String,
    var src: String,
    var alt: String?

) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes; id and src are asserted non-null, so a parcel
     * carrying null there throws.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()

    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(src)
        dest.writeString(alt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            override fun createFromParcel(source: Parcel): Image = Image(source)
            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }
}
