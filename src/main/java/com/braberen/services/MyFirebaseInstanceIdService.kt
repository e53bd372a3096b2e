package com.braberen.services

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.google.firebase.messaging.FirebaseMessaging

class MyFirebaseInstanceIdService:FirebaseInstanceIdService() {

    override fun onTokenRefresh() {

        // The listener runs asynchronously, so the token is sent to the server from inside it,
        // once it is known.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(
                OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.w(TAG, "getInstanceId failed", task.exception)
                        // On failure the token stays empty and nothing is retried.
                        return@OnCompleteListener
                    }

                    // Get new Instance ID token
                    val refreshedToken = task.result!!.token
                    // Log
                    Log.d(TAG, "Refreshed token: $refreshedToken")

                    // If you want to send messages to this application instance or
                    // manage this apps subscriptions on the server side, send the
                    // Instance ID token to your app server.
                    sendRegistrationToServer(refreshedToken)
                })
        // Subscription is requested on every token refresh, independent of whether the token
        // lookup succeeds.
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_GLOBAL);
    }

    private fun sendRegistrationToServer(token: String) {

        // Add custom implementation, as needed.
    }

    companion object {
        internal var TAG = "MyFirebaseIdService"
        private var TOPIC_GLOBAL = "global";
    }
}
