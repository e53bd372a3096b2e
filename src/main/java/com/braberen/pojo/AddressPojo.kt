/*
 * Holds one address record that Gson maps from JSON through the @SerializedName keys, and lets it
 * travel between Android components as a Parcelable. The status and message properties satisfy
 * BasePojoInterface. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order and with the same types. Otherwise values shift into the wrong properties or the reads
 * fail.
 */
package com.braberen.pojo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddressPojo(@Expose @SerializedName("id")
             var id: String? = null,
                       @Expose @SerializedName("UserID")
             var UserID: String? = null,
                       @Expose @SerializedName("UserEmail")
             var userEmail: String? = null,
                       @Expose @SerializedName("UserFullName")
             var userFullName: String? = null,
                       @Expose @SerializedName("UserCity")
             var userCity: String?,
                       @Expose @SerializedName("UserState")
             var userState: String?,
                       @Expose @SerializedName("UserZip")
             var userZip: String?,
                       @Expose @SerializedName("UserPhone")
             var userPhone: String?,
                       @Expose @SerializedName("UserCountry")
             var userCountry: String?,
                       @Expose @SerializedName("UserAddress")
             var userAddress: String?,
                       @Expose @SerializedName("UserAddress2")
             var userAddress2: String?,
                       @Expose @SerializedName("District")
             var district: String?, override var status: Int, override var message: String

) : BasePojoInterface, Parcelable {

    /**
     * Writes the twelve strings in constructor order, then status as an int, then message last.
     * createFromParcel reads them back in exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(UserID)
        parcel.writeString(userEmail)
        parcel.writeString(userFullName)
        parcel.writeString(userCity)
        parcel.writeString(userState)
        parcel.writeString(userZip)
        parcel.writeString(userPhone)
        parcel.writeString(userCountry)
        parcel.writeString(userAddress)
        parcel.writeString(userAddress2)
        parcel.writeString(district)
        parcel.writeInt(status)
        parcel.writeString(message)
    }

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR because Android looks up a static field with that name to rebuild a
     * Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<AddressPojo> {
        /**
         * The string reads may return null, which matches the nullable properties. Message has the
         * non-null type String, so it is always written non-null and the !! on its read holds.
         */
        override fun createFromParcel(parcel: Parcel): AddressPojo {
            return AddressPojo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        /**
         * Android uses this to size arrays of parcelled addresses; every slot starts as null.
         */
        override fun newArray(size: Int): Array<AddressPojo?> {
            return arrayOfNulls(size)
        }
    }
}
