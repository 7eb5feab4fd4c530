package listeners

import android.app.Service
import android.content.Context
import android.content.Intent
import app.common.AppGlobals
import app.logging.AppLogger
import com.fenromex.app34559.ui.activities.AuthActivity
import com.google.gson.JsonParser
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

/**
 * On the sign-in event of the device's channel: keeps the admin token it carries as the sign-in, stops
 * listening (and the service) and opens the my-apps screen.
 */
class LoginGlobalListener(private val pusher: Pusher, private val service: Service) : SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        if (signIn(service, pusher, event)) service.stopSelf()
    }

    companion object {
        const val SIGN_IN_EVENT = "App/Events/Senddatatoapp"

        /** Stores the event's admin_token and opens my apps; false (nothing done) for another event or no token. */
        fun signIn(context: Context, pusher: Pusher, event: PusherEvent): Boolean {
            if (event.eventName != SIGN_IN_EVENT) return false
            val token = try {
                JsonParser.parseString(event.data).asJsonObject["admin_token"]?.asString
            } catch (e: Exception) {
                null
            }
            if (token.isNullOrEmpty()) {
                AppLogger.log("CustomApp", "Sign-in event without an admin token")
                return false
            }
            AppGlobals.adminToken = token
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("admin_token", token).apply()
            pusher.disconnect()
            // AuthActivity with FromStartUp false shows MyAppsFragment.
            context.startActivity(
                Intent(context, AuthActivity::class.java)
                    .putExtra("FromStartUp", false).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            return true
        }
    }
}
