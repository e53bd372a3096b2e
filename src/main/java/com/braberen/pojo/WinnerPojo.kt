/*
 * Wraps the top-player list, read into data from the "topplayer" key, alongside the status and
 * message that BasePojoInterface requires.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WinnerPojo(

        @field:SerializedName("topplayer")
        @field:Expose
        var data :ArrayList<WinnerDataPojo>,

        override var status :Int,

        override var message :String
):BasePojoInterface
