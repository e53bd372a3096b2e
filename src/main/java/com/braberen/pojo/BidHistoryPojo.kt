/*
 * Wraps a server response listing bid-history entries under "data" with the shared status and
 * message fields.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BidHistoryPojo(
    @Expose @SerializedName("data") var data: ArrayList<BidHistoryDataPojo>,
    override var status: Int,
    override var message: String
): BasePojoInterface
