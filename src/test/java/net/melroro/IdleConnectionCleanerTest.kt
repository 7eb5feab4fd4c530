/*
 * Fills a ConnectionPool by hand and calls IdleConnectionCleaner.runOnce directly, without a
 * background thread. The add helper marks a connection in use by holding a weak reference to a
 * call, or otherwise backdates idleAtNs by the given idle time. The asserted results are 0 after
 * an eviction, -1 for an empty pool, and otherwise the nanoseconds until the next eviction is due.
 */
package net.melroro

import java.lang.ref.WeakReference
import java.net.Socket
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.connection.RealCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class IdleConnectionCleanerTest {
    /**
     * Five minutes, in nanoseconds.
     */
    private val keepAlive = TimeUnit.MINUTES.toNanos(5)
    private val call = RealCall(OkHttpClient(), Request.Builder().url("http://pages.test/").build(), false)

    private fun ConnectionPool.add(idleForNs: Long?) = RealConnection(Socket()).also {
        if (idleForNs == null) it.calls += WeakReference(call) else it.idleAtNs = System.nanoTime() - idleForNs
        connections += it
    }

    @Test fun evictsTheLongestIdleConnectionPastTheKeepAlive() {
        // The first argument acts as the idle limit, judging by these tests: five here, one in the
        // next test.
        val pool = ConnectionPool(5, keepAlive)
        val inUse = pool.add(null)
        val recent = pool.add(TimeUnit.MINUTES.toNanos(1))
        // Idle for six minutes, which is past the five-minute keep-alive, so this connection is
        // evicted.
        val stale = pool.add(TimeUnit.MINUTES.toNanos(6))
        assertEquals(0L, IdleConnectionCleaner(pool, "cleanup").runOnce())
        assertEquals(listOf(inUse, recent), pool.connections.toList())
        assertTrue(stale.noNewExchanges && stale.socket!!.isClosed)
    }

    @Test fun evictsTheLongestIdleConnectionPastTheIdleLimit() {
        val pool = ConnectionPool(1, keepAlive)
        val older = pool.add(TimeUnit.MINUTES.toNanos(2))
        val newer = pool.add(TimeUnit.MINUTES.toNanos(1))
        // With a limit of one and two idle connections, the older one goes, even though both are
        // within the keep-alive.
        assertEquals(0L, IdleConnectionCleaner(pool, "cleanup").runOnce())
        assertEquals(listOf(newer), pool.connections.toList())
        assertTrue(older.socket!!.isClosed)
    }

    @Test fun otherwiseReturnsTheDelayUntilTheNextCleanup() {
        val pool = ConnectionPool(5, keepAlive)
        val cleaner = IdleConnectionCleaner(pool, "cleanup")
        assertEquals(-1L, cleaner.runOnce())
        pool.add(null)
        // Only an in-use connection remains, so the next check is a full keep-alive away.
        assertEquals(keepAlive, cleaner.runOnce())
        val idle = pool.add(TimeUnit.MINUTES.toNanos(2))
        val before = System.nanoTime()
        val delay = cleaner.runOnce()
        val after = System.nanoTime()
        // Idle for 2 minutes, so the delay is about 5 − 2 = 3 minutes. The clock readings before
        // and after the call bound it from both sides.
        assertTrue(delay in keepAlive - (after - idle.idleAtNs)..keepAlive - (before - idle.idleAtNs))
        // Nothing was evicted.
        assertEquals(2, pool.connections.size)
    }
}
