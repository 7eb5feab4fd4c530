/*
 * Logs every state change of the Pusher connection under the given tag. When the new state is
 * CONNECTED, it also logs the socket id read from the pusher's connection. Errors are logged with
 * their code and message, but the exception itself is not logged.
 */
package listeners

import app.logging.AppLogger
import com.pusher.client.Pusher
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange

/** Logs the sign-in socket's connection changes (with its socket id once connected) and errors. */
open class LoginConnectionListener(private val pusher: Pusher, private val tag: String = "LoginService") :
    ConnectionEventListener {
    override fun onConnectionStateChange(change: ConnectionStateChange) {
        AppLogger.log(tag, "Connection ${change.previousState} -> ${change.currentState}")
        // The socket id is read only after a change to CONNECTED, the state in which the
        // connection has one.
        if (change.currentState == ConnectionState.CONNECTED) {
            AppLogger.log(tag, "Socket id ${pusher.connection.socketId}")
        }
    }

    /**
     * Only code and message are logged; e is ignored, so its stack trace does not appear.
     */
    override fun onError(message: String?, code: String?, e: Exception?) {
        AppLogger.log(tag, "Connection error $code: $message")
    }
}
