package com.fenromex.app34559.services

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

import androidx.work.Worker
import androidx.work.WorkerParameters

import channels.PublicChannel

import app.config.AppConfig

import connection.ConnectionState

import listeners.WorkerChannelListener
import listeners.WorkerConnectionListener
import listeners.WorkerEventListener
import listeners.WorkerGlobalListener

import app.logging.AppLogger

import socket.PusherClient
import socket.PusherClientOptions

import app.text.StringUtils

/**
 * Sets up the same connection as LoginService: same options, key choice, channel name and bound
 * event. A change to one should be made in both.
 */
class WorkerClass(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    @SuppressLint("HardwareIds")
    override fun doWork(): Result {
        Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)

        val options = PusherClientOptions().apply {
            resetDefaults()
            wssPort = 443
            wsPort = 80
            useTls = true
            host = "ws-mt1.pusher.com"
        }
        val key = if (AppConfig.environment == "live") {
            "YOUR_LIVE_PUSHER_KEY"
        } else "YOUR_TEST_PUSHER_KEY"

        val pusher = PusherClient(key, options)
        pusher.connect(WorkerConnectionListener(pusher), ConnectionState.ALL)
        pusher.connect()

        val channelName = StringUtils.combine(
            "AppMySite",
            Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        )

        val channelListener = WorkerChannelListener()
        val channels = arrayOf<String>()
        val channel = PublicChannel(channelName, pusher.factory)
        pusher.channelManager.subscribeTo(channel, channelListener, *channels)
        channel.bind("App/Events/Senddatatoapp", WorkerEventListener())
        val saleBindListener = WorkerGlobalListener(
            pusher,
            this,
            applicationContext
        )
        // The listener is validated before it is added under the channel lock.
        channel.validateArguments("", saleBindListener)
        synchronized(channel.lock) {
            channel.globalListeners.add(saleBindListener)
        }
        // Reports success as soon as setup finishes. It does not wait for the connection or for
        // any event.
        return Result.success()
    }

    override fun onStopped() {
        super.onStopped()
        AppLogger.log("WorkerClass", "---------onStopped----------")
    }
}
