// Stand-in for Firebase's FirebaseInstanceIdService, which no served firebase-iid version holds:
// a plain Service whose onTokenRefresh() subclasses override.
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseInstanceIdService : Service() {
    open fun onTokenRefresh() {}

    override fun onBind(intent: Intent?): IBinder? = null
}
