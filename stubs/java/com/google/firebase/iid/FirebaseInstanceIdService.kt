// Stand-in for Firebase's FirebaseInstanceIdService, which no served firebase-iid version holds:
// a plain Service that calls onTokenRefresh(), which subclasses override, when it is started with
// the INSTANCE_ID_EVENT intent.
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseInstanceIdService : Service() {
    open fun onTokenRefresh() {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "com.google.firebase.INSTANCE_ID_EVENT") onTokenRefresh()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
