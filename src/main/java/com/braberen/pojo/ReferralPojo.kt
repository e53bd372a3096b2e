/*
 * Wraps a referral-list response: the JSON data array becomes ReferralDataPojo entries, next to
 * the status and message from BasePojoInterface.
 */
package com.braberen.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReferralPojo(@SerializedName("data")
                        @Expose
                        var data: java.util.ArrayList<ReferralDataPojo>,
                        override var status: Int,
                        override var message: String) :
    BasePojoInterface
