package listeners

import app.logging.AppLogger
import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent

/** Logs the subscription to the device's channel and the events that arrive on it. */
open class LoginChannelListener(private val tag: String = "LoginService") : ChannelEventListener {
    override fun onSubscriptionSucceeded(channelName: String) {
        AppLogger.log(tag, "Subscribed to $channelName")
    }

    override fun onEvent(event: PusherEvent) {
        AppLogger.log(tag, "Event ${event.eventName} on ${event.channelName}")
    }
}
