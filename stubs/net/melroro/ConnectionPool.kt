// Stands in for OkHttp's private pool internals (okhttp3.internal.connection.RealConnectionPool),
// with only the members net.melroro.IdleConnectionCleaner calls.
package net.melroro

import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.internal.concurrent.TaskRunner

class ConnectionPool(val maxIdleConnections: Int, val keepAliveDurationNs: Long) {
    val connections = ConcurrentLinkedQueue<RealConnection>()
    val cleanupQueue = TaskRunner.INSTANCE.newQueue()
}
