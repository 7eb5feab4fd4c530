/*
 * Keeps a realtime socket connection open inside a foreground service for the login flow. Each
 * start builds Pusher options for the live or other environment, replaces any earlier connection,
 * subscribes to a channel named from the device's ANDROID_ID and attaches the login listeners. It
 * then promotes the service to the foreground with a low-importance notification. The client is
 * held in the pusher field so a later start or onDestroy can disconnect it, and binding returns an
 * empty binder.
 */
package com.fenromex.app34559.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings

import com.fenromex.app34559.R

import app.config.AppConfig

import com.pusher.client.connection.ConnectionState

import listeners.LoginChannelListener
import listeners.LoginConnectionListener
import listeners.LoginEventListener
import listeners.LoginGlobalListener

import app.logging.AppLogger

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions

class LoginService : Service() {
    val binder = LoginBinder()
    private var pusher: Pusher? = null

    /**
     * Has no methods; binding clients get only this marker object.
     */
    inner class LoginBinder : Binder()

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    @SuppressLint("HardwareIds")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.log("CustomApp", "Inside the Login Service----------")
        val options = PusherOptions().apply {
            // Other environments reach the socket stand-in that the pusher_* resources name.
            setWssPort(443)
            // The live host uses port 80 for plain sockets and, with TLS forced on, 443 for secure
            // ones.
            setWsPort(if (AppConfig.environment == "live") 80 else resources.getInteger(R.integer.pusher_port))
            setUseTLS(AppConfig.environment == "live" || resources.getBoolean(R.bool.pusher_tls))
            setHost(if (AppConfig.environment == "live") "ws-mt1.pusher.com" else getString(R.string.pusher_host))
        }
        val key = if (AppConfig.environment == "live") {
            "YOUR_LIVE_PUSHER_KEY"
        } else "YOUR_TEST_PUSHER_KEY"

        // A new start replaces the connection of the one before.
        this.pusher?.disconnect()
        val pusher = Pusher(key, options)
        this.pusher = pusher
        // Passing ConnectionState.ALL makes the connection listener receive every state change.
        pusher.connect(LoginConnectionListener(pusher), ConnectionState.ALL)
        pusher.connect()
        // A null ANDROID_ID yields the bare prefix as the channel name; otherwise each device
        // listens on its own channel.
        val channelName = "AppMySite" +
            Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

        val channelListener =
            LoginChannelListener()
        val channel = pusher.subscribe(channelName, channelListener)
        channel.bind("App/Events/Senddatatoapp", LoginEventListener())
        // The global listener gets the client and this service and sees every event on the
        // channel, in addition to the event-specific binding above.
        val signInListener =
            LoginGlobalListener(
                pusher,
                this
            )
        channel.bindGlobal(signInListener)
        // Below Android O the service stays a plain background service and no notification is
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel("Foreground Service ID", "Foreground Service ID", NotificationManager.IMPORTANCE_LOW)
            val manager = getSystemService(NotificationManager::class.java)
            manager?.createNotificationChannel(channel)

            val notification =
                Notification.Builder(applicationContext, "Foreground Service ID").apply {
                    setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_main))
                    setSmallIcon(R.drawable.ic_notify_icon)
                    setContentTitle(resources.getString(R.string.app_name))
                    setContentText("Running...")
                    setSubText("")
                    setAutoCancel(true)
                    setChannelId("Foreground Service ID")
                }.build()

            // From API 34 a foreground service type must be given, so data sync is declared there;
            // earlier versions use the two-argument call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                startForeground(1, notification)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(1, notification)
            }

        }
        // Returns the platform's default restart mode for a started service.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Closes the connection that the latest start opened.
     */
    override fun onDestroy() {
        pusher?.disconnect()
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }


}
