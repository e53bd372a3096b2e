/*
 * Maps one match record from JSON through Gson, with every field a nullable String keyed by its
 * @SerializedName. Values such as entry_fee, per_kill and totaljoin stay text, so callers parse
 * any numbers themselves. @Expose matters only when the Gson instance skips fields without that
 * annotation. A key missing from the JSON leaves its field null.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so on the JVM Kotlin also generates a no-argument constructor,
 * and any subset of fields can be set by name.
 */
data class PlayDataPojo (


    @Expose
    @SerializedName("match_id")
var match_id: String? = null,

    @Expose
    @SerializedName("name_of_match")
var name_of_match: String? = null,


    @Expose
    @SerializedName("shedule_date")
    var shedule_date: String? = null,

    @Expose
    @SerializedName("shedule_time")
    var shedule_time: String? = null,

    @Expose
    @SerializedName("entry_fee")
    var entry_fee: String? = null,

    @Expose
    @SerializedName("match_type")
    var match_type: String? = null,

    @Expose
    @SerializedName("version")
    var version: String? = null,

    @Expose
    @SerializedName("map")
    var map: String? = null,

    @Expose
    @SerializedName("about_match")
    var about_match: String? = null,

    @Expose
    @SerializedName("per_kill")
    var per_kill: String?=null,

    @Expose
    @SerializedName("winner")
    var winner: String?=null,


    @Expose
    @SerializedName("runner1")
    var runner1: String? = null,

    @Expose
    @SerializedName("runner2")
    var runner2: String? = null,


    @Expose
    @SerializedName("total_prize")
    var total_prize: String? = null,

    @Expose
    @SerializedName("image")
    var image: String? = null,

    @Expose
    @SerializedName("limit_participants") var limit_participants:String?=null,

    @Expose
    @SerializedName("totaljoin") var totaljoin:String?=null,

    @Expose
    @SerializedName("joinstatus") var joinstatus:String?=null,
    @Expose
    @SerializedName("pubg_username") var pubg_username:String?=null,
    @Expose
    @SerializedName("character_id") var character_id:String?=null,
    @Expose
    @SerializedName("room_id") var room_id:String?=null,
    @Expose
    @SerializedName("room_pss") var room_pss:String?=null

    )
