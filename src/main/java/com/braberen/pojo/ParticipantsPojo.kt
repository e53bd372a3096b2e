/*
 * Pairs the participant list under key "data" with the status and message that BasePojoInterface
 * declares.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ParticipantsPojo(@SerializedName("data") @Expose var data: ArrayList<ParticipantsDataPojo>, override var status: Int, override var message: String) : BasePojoInterface
