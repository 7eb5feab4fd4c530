/*
 * A background task that evicts idle connections from a ConnectionPool and returns how long to
 * wait before it runs again. Each run counts busy and idle connections under each connection's
 * lock and closes at most the single longest-idle one.
 */
package net.melroro

import okhttp3.internal.closeQuietly
import okhttp3.internal.concurrent.Task

class IdleConnectionCleaner(val pool: ConnectionPool, name: String) : Task(name, true) {
    override fun runOnce(): Long
    {
        var now = System.nanoTime();
        var inUseConnectionCount = 0;
        var idleConnectionCount = 0;
        var longestIdleConnection: RealConnection? = null;
        var longestIdleDurationNs = Long.MIN_VALUE;
        for (connection in pool.connections)
        {
            synchronized(connection) {
                if (connection.calls.isNotEmpty()) {
                    inUseConnectionCount++;
                } else {
                    idleConnectionCount++;
                    var idleDurationNs = now - connection.idleAtNs;
                    if (idleDurationNs > longestIdleDurationNs) {
                        longestIdleDurationNs = idleDurationNs;
                        longestIdleConnection = connection;
                    }
                }
            }
        }
        // Returns 0 after an eviction so the task runs again at once. Otherwise it returns the
        // nanoseconds until the oldest idle connection expires (5 min keep-alive minus 2 min idle
        // gives 3 min), a full keep-alive if every connection is busy, and -1 when the pool is
        // empty.
        if (longestIdleDurationNs >= pool.keepAliveDurationNs ||
            idleConnectionCount > pool.maxIdleConnections)
        {
            var connection = longestIdleConnection!!;
            synchronized(connection) {
                if (connection.calls.isNotEmpty()) return (0L)
                // After relocking, the connection is kept if it was used and released since the
                // scan, because its idle time no longer matches.
                if (connection.idleAtNs + longestIdleDurationNs != now) return (0L)
                connection.noNewExchanges = true;
                pool.connections.remove(connection);
            }

            connection.socket!!.closeQuietly();
            if (pool.connections.isEmpty()) pool.cleanupQueue.cancelAll();
            return (0L)
        }
        else if (idleConnectionCount > 0)
        {
            return (pool.keepAliveDurationNs - longestIdleDurationNs);
        }
        else if (inUseConnectionCount > 0)
        {
            return (pool.keepAliveDurationNs);
        }
        else
        {
            return (-1);
        }
    }
}
