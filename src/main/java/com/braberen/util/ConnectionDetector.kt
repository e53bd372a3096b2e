package com.braberen.util

import android.content.Context
import android.net.ConnectivityManager

object ConnectionDetector {
    /**
     * True when the device has an active network that is connected.
     */
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or one not yet connected, counts as offline.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
