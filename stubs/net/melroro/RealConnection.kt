// Stands in for OkHttp's okhttp3.internal.connection.RealConnection: net.melroro.IdleConnectionCleaner reads its
// socket as a property, and the real idleAtNs is internal to OkHttp. Only those members.
package net.melroro

import java.lang.ref.Reference
import java.net.Socket
import okhttp3.internal.connection.RealCall

class RealConnection(val socket: Socket?) {
    val calls = mutableListOf<Reference<RealCall>>()
    var idleAtNs = Long.MAX_VALUE
    var noNewExchanges = false
}
