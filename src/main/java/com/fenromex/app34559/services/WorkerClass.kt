/*
 * Opens the same realtime socket subscription as the login service, but from a WorkManager job.
 * doWork builds environment-dependent Pusher options, connects, subscribes to the ANDROID_ID-based
 * channel and attaches the worker listeners. It then reports success at once without waiting for
 * any event. The client lives only in a local, and the global listener receives the worker and the
 * application context.
 */
package com.fenromex.app34559.services

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

import androidx.work.Worker
import androidx.work.WorkerParameters

import app.config.AppConfig
import com.fenromex.app34559.R

import com.pusher.client.connection.ConnectionState

import listeners.WorkerChannelListener
import listeners.WorkerConnectionListener
import listeners.WorkerEventListener
import listeners.WorkerGlobalListener

import app.logging.AppLogger

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions

class WorkerClass(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    @SuppressLint("HardwareIds")
    override fun doWork(): Result {
        val options = PusherOptions().apply {
            // Other environments reach the socket stand-in that the pusher_* resources name.
            setWssPort(443)
            setWsPort(if (AppConfig.environment == "live") 80 else applicationContext.resources.getInteger(R.integer.pusher_port))
            setUseTLS(AppConfig.environment == "live" || applicationContext.resources.getBoolean(R.bool.pusher_tls))
            setHost(if (AppConfig.environment == "live") "ws-mt1.pusher.com" else applicationContext.getString(R.string.pusher_host))
        }
        val key = if (AppConfig.environment == "live") {
            "YOUR_LIVE_PUSHER_KEY"
        } else "YOUR_TEST_PUSHER_KEY"

        // Each run builds its own client, held only in this local.
        val pusher = Pusher(key, options)
        pusher.connect(WorkerConnectionListener(pusher), ConnectionState.ALL)
        pusher.connect()

        // With a null ANDROID_ID the channel name is just the prefix.
        val channelName = "AppMySite" +
            Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

        val channelListener = WorkerChannelListener()
        val channel = pusher.subscribe(channelName, channelListener)
        channel.bind("App/Events/Senddatatoapp", WorkerEventListener())
        val signInListener = WorkerGlobalListener(
            pusher,
            this,
            applicationContext
        )
        // bindGlobal validates the listener and adds it under the channel's lock.
        channel.bindGlobal(signInListener)
        // Success is reported as soon as the listeners are bound, before the connection is
        // necessarily established.
        return Result.success()
    }

    /**
     * Called when WorkManager cancels or preempts the work; it only logs.
     */
    override fun onStopped() {
        super.onStopped()
        AppLogger.log("WorkerClass", "---------onStopped----------")
    }
}
