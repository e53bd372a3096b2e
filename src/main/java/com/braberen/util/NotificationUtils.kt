/*
 * Turns a NotificationVO into a posted system notification and can also play a sound bundled with
 * the app. displayNotification downloads the optional icon image and picks a tap target from the
 * action field: a web address, an activity named in activityMap, or the caller's resultIntent. It
 * then builds a big-picture or inbox-style notification and posts it on a fixed channel. The
 * companion object holds the channel name, channel ID and notification ID that every call shares.
 * Because the image is fetched on the calling thread, displayNotification belongs off the main
 * thread, where Android blocks network access.
 */
package com.braberen.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.Html

import androidx.core.app.NotificationCompat

import com.braberen.R
import com.braberen.activity.MainActivity
import com.braberen.activity.SplashActivity
import com.braberen.pojo.NotificationVO

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class NotificationUtils(val mContext: Context) {

    /**
     * Maps names that may arrive in actionDestination to the activity classes they open; any other
     * name falls back to resultIntent.
     */
    var activityMap: HashMap<String, Class<*>>

    init {
        activityMap = HashMap()
        activityMap["MainActivity"] = MainActivity::class.java
        activityMap["SplashActivity"] = SplashActivity::class.java
    }

    fun displayNotification(notificationVO: NotificationVO, resultIntent: Intent) {
        val message = notificationVO.message
        val title = notificationVO.title
        val iconUrl = notificationVO.iconUrl
        val action = notificationVO.action
        val actionDestination = notificationVO.actionDestination
        var bitmap: Bitmap? = null
        if (iconUrl != null) {
            bitmap = getBitmapFromURL(iconUrl)
        }
        val pendingIntent: PendingIntent
        // Action "url" opens actionDestination through any app that handles a view intent, and
        // "activity" opens the mapped class when the name is known. Any other action, including
        // null, uses resultIntent.
        if (URL.equals(action)) {
            val url = Intent(Intent.ACTION_VIEW, Uri.parse(actionDestination))
            pendingIntent = PendingIntent.getActivity(mContext, 0, url, PendingIntent.FLAG_IMMUTABLE)
        } else if (ACTIVITY.equals(action)) {

            if (activityMap.containsKey(actionDestination)) {
                val myIntent = Intent(mContext, activityMap[actionDestination])
                pendingIntent = PendingIntent.getActivity(
                        mContext, 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target forward and
                // drops the activities above it instead of stacking a new copy.
                resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

                // All branches use request code 0 with FLAG_CANCEL_CURRENT, so a matching earlier
                // pending intent is cancelled and only the newest stays usable.
                pendingIntent = PendingIntent.getActivity(
                        mContext, 0, resultIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        } else {
            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

            pendingIntent = PendingIntent.getActivity(
                    mContext, 0, resultIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }


        val mBuilder = NotificationCompat.Builder(mContext, CHANNEL_ID)
        var notification: Notification? = null
        // With no image (no iconUrl, or a download or decode that failed), the message becomes the
        // single line of an inbox style; otherwise the image is shown as a big picture.
        if (bitmap == null) {
            val inboxStyle = NotificationCompat.InboxStyle()
            inboxStyle.addLine(message)
            notification = mBuilder.setSmallIcon(R.mipmap.ic_launcher).setTicker(title).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setStyle(inboxStyle)
                    .setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(
                            BitmapFactory.decodeResource(
                                    mContext.resources, R.mipmap.ic_launcher
                            )
                    )
                    .setContentText(message).build()
        } else {

            val bigPictureStyle = NotificationCompat.BigPictureStyle()
            bigPictureStyle.setBigContentTitle(title)
            // The summary shows the message with its HTML markup stripped, while setContentText
            // below passes it unchanged.
            bigPictureStyle.setSummaryText(Html.fromHtml(message).toString())
            bigPictureStyle.bigPicture(bitmap)
            notification = mBuilder.setSmallIcon(R.mipmap.ic_launcher).setTicker(title).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setStyle(bigPictureStyle)
                    .setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(
                            BitmapFactory.decodeResource(
                                    mContext.resources, R.mipmap.ic_launcher
                            )
                    )
                    .setContentText(message).build()
        }


        val notificationManager =
                mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel; creating one with an ID that already
            // exists does nothing, so repeating this on every call is harmless.
            val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager!!.createNotificationChannel(notificationChannel)
        }

        // The fixed ID 200 makes each new notification replace the one shown before it instead of
        // adding another.
        notificationManager!!.notify(NOTIFICATION_ID, notification)

    }

    /**
     * Returns null on any IOException, and also when BitmapFactory cannot decode the stream; other
     * exceptions reach the caller.
     */
    private fun getBitmapFromURL(strURL: String): Bitmap? {
        try {
            val url = URL(strURL)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val myBitmap = connection.inputStream.use { input -> BitmapFactory.decodeStream(input) }
            connection.disconnect()
            return myBitmap
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }


    fun playNotificationSound() {
        try {
            // Refers to a raw resource named notification in this app's own package; any failure,
            // including getRingtone returning null, is printed and ignored.
            val alarmSound =Uri.parse("android.resource://"+mContext.packageName+"/raw/notification")

            val r = RingtoneManager.getRingtone(mContext, alarmSound)
            r.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val PUSH_NOTIFICATION = "pushNotification"

        /**
         * These values are shared by all instances; CHANNEL_ID has to match between the builder
         * and the channel created on Android O and later.
         */
        private var NOTIFICATION_ID = 200
        private var CHANNEL_ID = "myChannel"
        private var CHANNEL_NAME = "myChannelName"
        private var URL = "url"
        private var ACTIVITY = "activity"


    }

}
