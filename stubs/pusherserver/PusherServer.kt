// Stand-in for the Pusher socket service: a small Pusher-protocol WebSocket server on 127.0.0.1
// (org.java-websocket's server, on the class path through the Pusher client) that the non-live environments reach.
package pusherserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.BindException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

/**
 * Accepts a connection with pusher:connection_established (a socket_id), answers pusher:subscribe with
 * pusher_internal:subscription_succeeded and pusher:ping with pusher:pong; [trigger] sends an event to the
 * connections subscribed to a channel.
 */
class PusherServer(port: Int) : WebSocketServer(InetSocketAddress("127.0.0.1", port)) {
    private val started = CountDownLatch(1)
    private val channels = ConcurrentHashMap<WebSocket, MutableSet<String>>()

    init {
        isReuseAddr = true
    }

    /** Starts listening once the port is free (waiting up to a minute while another build's stand-in holds it) and returns once it is bound. */
    fun open(): PusherServer {
        val deadline = System.currentTimeMillis() + 60_000
        while (!portFree() && System.currentTimeMillis() < deadline) Thread.sleep(500)
        start()
        started.await(10, TimeUnit.SECONDS)
        return this
    }

    /** The connections now subscribed to channel. */
    fun subscribers(channel: String) = channels.filterValues { channel in it }.keys

    /** The channels that some connection is subscribed to now. */
    fun channels(): Set<String> = channels.values.flatten().toSet()

    /** Sends event with data (a JSON text) to the subscribers of channel; returns how many got it. */
    fun trigger(channel: String, event: String, data: String): Int {
        val receivers = subscribers(channel)
        receivers.forEach { it.send(message(event, channel, data)) }
        return receivers.size
    }

    private fun portFree() = try {
        ServerSocket().use { it.reuseAddress = true; it.bind(address) }
        true
    } catch (e: BindException) {
        false
    }

    override fun onStart() = started.countDown()

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        channels[conn] = ConcurrentHashMap.newKeySet()
        val data = JsonObject().apply { addProperty("socket_id", "${conn.remoteSocketAddress.port}.${channels.size}"); addProperty("activity_timeout", 120) }
        conn.send(message("pusher:connection_established", null, data.toString()))
    }

    override fun onMessage(conn: WebSocket, text: String) {
        val message = JsonParser.parseString(text).asJsonObject
        val data = message["data"]?.takeIf { it.isJsonObject }?.asJsonObject
        when (message["event"]?.asString) {
            "pusher:subscribe" -> data?.get("channel")?.asString?.let { channel ->
                channels[conn]?.add(channel)
                conn.send(message("pusher_internal:subscription_succeeded", channel, "{}"))
            }
            "pusher:unsubscribe" -> data?.get("channel")?.asString?.let { channels[conn]?.remove(it) }
            "pusher:ping" -> conn.send(message("pusher:pong", null, "{}"))
        }
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        channels.remove(conn)
    }

    override fun onError(conn: WebSocket?, ex: Exception) {}

    private fun message(event: String, channel: String?, data: String) = JsonObject().apply {
        addProperty("event", event)
        channel?.let { addProperty("channel", it) }
        addProperty("data", data)
    }.toString()
}
