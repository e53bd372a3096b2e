/*
 * Turns each push's data map into a NotificationVO and passes it to NotificationUtils to show,
 * with an intent for SplashActivity as the tap target.
 */
package com.braberen.services

import android.content.Intent
import com.braberen.activity.SplashActivity
import com.braberen.pojo.NotificationVO
import com.braberen.util.NotificationUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/** Shows each incoming push; onMessageReceived runs off the main thread, as displayNotification needs. */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // Keys missing from the data map give null fields.
        val notificationVO = NotificationVO(data["message"], data["title"], data["iconUrl"], data["action"], data["actionDestination"])
        NotificationUtils(this).displayNotification(notificationVO, Intent(this, SplashActivity::class.java))
    }
}
