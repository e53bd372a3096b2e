/*
 * Wraps a list of PlayDataPojo records with the status and message that BasePojoInterface
 * requires.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PlayPojo (

    @field:Expose
    @field:SerializedName("data")
    var data: ArrayList<PlayDataPojo>,

    override var status: Int,
    override var message: String
): BasePojoInterface
