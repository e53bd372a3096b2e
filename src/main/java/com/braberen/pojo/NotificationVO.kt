package com.braberen.pojo

/**
 * A push message to show: its text, icon and what a tap opens (action "url" or "activity").
 */
data class NotificationVO(
    var message: String? = null,
    var title: String? = null,
    var iconUrl: String? = null,
    var action: String? = null,
    var actionDestination: String? = null
)
