/*
 * Chooses the proxies that connections to an Address may use and reports the choice to the
 * EventListener as start and end events. A proxy set on the address is used alone. Otherwise the
 * address's ProxySelector decides, falling back to a direct connection when the URL has no host or
 * the selector returns null or an empty list. Postponed routes still count toward hasNextRoute.
 */
package net.melroro

import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Route
import okhttp3.internal.connection.RealCall
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList

class RouteSelector(
    val address: Address,
    val routeDatabase: FailedRoutes,
    call: RealCall,
    val eventListener: EventListener
    )
{
    val call: Call = call
    var proxies = emptyList<Proxy>()
    var inetSocketAddresses = emptyList<InetSocketAddress>()
    val postponedRoutes = ArrayList<Route>()
    var nextProxyIndex = 0

    init {
        val url = address.url;
        val proxy = address.proxy;
        eventListener.proxySelectStart(call, url);

        val selectedProxies = when {
            // If the user specifies a proxy, try that and only that.
            proxy != null -> listOf(proxy);
            else -> {
                val uri = url.toUri();
                when {
                    uri.host == null -> {
                        immutableListOf(Proxy.NO_PROXY);
                    }
                    else -> {
                        val proxiesOrNull: List<Proxy>? =address.proxySelector.select(uri);
                        when (proxiesOrNull) {
                            // This branch matches both a null result and an empty list, since list
                            // equality compares contents.
                            null, emptyList<Proxy>() -> {
                                immutableListOf(Proxy.NO_PROXY);
                            }
                            else -> {
                                proxiesOrNull.toImmutableList();
                            }
                        }
                    }
                }
            }
        }
        this.proxies = selectedProxies
        nextProxyIndex = 0;
        eventListener.proxySelectEnd(call, url, this.proxies);
    }

    /**
     * More routes remain while untried proxies exist or postponed routes are waiting; with 2
     * proxies, nextProxyIndex 2 and nothing postponed, it returns false.
     */
    fun hasNextRoute(): Boolean = !(nextProxyIndex >= proxies.size && postponedRoutes.isEmpty())

    class Selection(routes: ArrayList<Route>) {
        val routes: List<Route> = routes
        var nextRouteIndex = 0

        fun hasNext() = nextRouteIndex < routes.size;
    }
}
