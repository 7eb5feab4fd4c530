/*
 * Displays incoming push messages as system notifications and logs token refreshes.
 * onMessageReceived logs the message and hands it to showNotification, which builds a notification
 * from the message's notification payload, plays the default notification sound, makes sure the
 * channel exists on Android O and later, and then posts it. Errors at each stage are caught and
 * logged, so a failed message is not thrown out of the service.
 */
package com.fenromex.app34559.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fenromex.app34559.R

import app.logging.AppLogger

class CustomFirebaseService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        AppLogger.log("MessageNotification", message.toString())
        AppLogger.log("MessageNotification", message.notification?.body.toString())
        try {
            showNotification(message)
        } catch (e: Exception) {
            AppLogger.log("Error", e.message.toString())
        }
    }

    override fun onNewToken(token: String) {
        try {
            // The token itself is not written to the log
            AppLogger.log("Token", "New token received")
        } catch (e: Exception) {
            AppLogger.log("Error", e.message.toString())
        }
    }

    fun showNotification(message: RemoteMessage) {
        try {
            // A message without a notification payload makes the !! throw here; the catch at the
            // end logs it and nothing is posted.
            val title = message.notification!!.title
            val body = message.notification!!.body
            val CHANNEL_ID = "my_channel_01"
            val builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            builder.setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_launcher_main
                )
            )
            builder.setSmallIcon(R.drawable.ic_notify_icon)
            builder.setContentTitle(title)
            builder.setContentText(body)
            builder.setSubText("")
            builder.setAutoCancel(true)
            builder.setChannelId(CHANNEL_ID)

            //Play notification system sound
            try {
                // The sound is played directly and has its own catch, so a missing or failing
                // ringtone still lets the notification be posted.
                val soundUri =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val ringtone = RingtoneManager.getRingtone(applicationContext, soundUri)
                ringtone.play()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist only from API 26; creating one that already exists keeps the
            // importance it was first given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val notificationChannel = NotificationChannel(CHANNEL_ID, "title", importance)
                notificationManager.createNotificationChannel(notificationChannel)
            }
            // A millisecond timestamp as the id gives each message its own entry instead of
            // replacing the previous one.
            val id = System.currentTimeMillis().toInt()
            notificationManager.notify(id, builder.build())
        } catch (e: Exception) {
            AppLogger.log("Error", e.message.toString())
        }
    }
}
