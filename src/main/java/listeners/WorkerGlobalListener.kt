/*
 * Hands each event on the subscribed channel to LoginGlobalListener.signIn, with the stored
 * context and Pusher client.
 */
package listeners

import android.content.Context
import androidx.work.Worker
import app.logging.AppLogger
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

/** The worker's sign-in: as [LoginGlobalListener], opening my apps from the application context. */
class WorkerGlobalListener(private val pusher: Pusher, private val worker: Worker, private val context: Context) :
    SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        // Only a successful sign-in is logged, tagged with the worker's id; a failed one logs
        // nothing.
        if (LoginGlobalListener.signIn(context, pusher, event)) AppLogger.log("WorkerClass", "Signed in (work ${worker.id})")
    }
}
