package listeners

import app.logging.AppLogger
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

/** Bound to the sign-in event: logs that it arrived (the global listener acts on it). */
open class LoginEventListener(private val tag: String = "LoginService") : SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        AppLogger.log(tag, "Sign-in event received")
    }
}
