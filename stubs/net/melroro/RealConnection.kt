// Stands in for OkHttp's okhttp3.internal.connection.RealConnection, with only the members
// net.melroro.IdleConnectionCleaner calls (allocations are OkHttp's calls list).
package net.melroro

import java.lang.ref.Reference
import java.net.Socket
import okhttp3.internal.connection.RealCall

class RealConnection(val socket: Socket?) {
    val allocations = mutableListOf<Reference<RealCall>>()
    var idleAtNs = Long.MAX_VALUE
    var noNewExchanges = false
}
