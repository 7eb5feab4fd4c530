// Stands in for OkHttp's okhttp3.internal.connection.RealConnectionPool: net.melroro.IdleConnectionCleaner reads
// its connections, cleanup queue, idle limit and keep-alive, which are private there. Only those members.
package net.melroro

import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.internal.concurrent.TaskRunner

class ConnectionPool(val maxIdleConnections: Int, val keepAliveDurationNs: Long) {
    val connections = ConcurrentLinkedQueue<RealConnection>()
    val cleanupQueue = TaskRunner.INSTANCE.newQueue()
}
