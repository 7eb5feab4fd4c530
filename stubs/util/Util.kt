// Stands in for OkHttp's okhttp3.internal.Util file class, whose functions Kotlin code reaches only
// as top-level functions; it forwards the three that net.melroro calls to them.
package util

import java.net.Socket
import okhttp3.internal.closeQuietly
import okhttp3.internal.toImmutableList

object Util {
    fun <T> immutableListOf(vararg elements: T): List<T> = okhttp3.internal.immutableListOf(*elements)

    fun <T> toImmutableList(list: List<T>): List<T> = list.toImmutableList()

    fun closeQuietly(socket: Socket) = socket.closeQuietly()
}
