/*
 * Builds a RouteSelector for pages.test:80 with an explicit proxy and ProxySelector. It checks the
 * proxy list the selector computes when constructed, and the proxySelectStart and proxySelectEnd
 * events the listener hears. selectorReturning records every URI passed to select. Tests also set
 * nextProxyIndex and Selection.nextRouteIndex directly to check hasNextRoute and hasNext.
 */
package net.melroro

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import javax.net.SocketFactory
import okhttp3.Address
import okhttp3.Authenticator
import okhttp3.Call
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Route
import okhttp3.internal.connection.RealCall
import org.junit.Assert.assertEquals
import org.junit.Test

class RouteSelectorTest {
    private val events = mutableListOf<String>()
    private val selectedUris = mutableListOf<URI>()
    private val listener = object : EventListener() {
        override fun proxySelectStart(call: Call, url: HttpUrl) { events += "start $url" }
        override fun proxySelectEnd(call: Call, url: HttpUrl, proxies: List<Proxy>) { events += "end $url $proxies" }
    }
    /**
     * createUnresolved avoids a DNS lookup.
     */
    private val httpProxy = Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.test", 8080))

    private fun selectorReturning(proxies: List<Proxy>?) = object : ProxySelector() {
        // Returns the given list as is, even null, after recording the URI.
        override fun select(uri: URI): List<Proxy>? = proxies.also { selectedUris += uri }
        override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
    }

    private fun routeSelector(proxy: Proxy?, selector: ProxySelector): RouteSelector {
        // The three nulls fill the TLS slots of okhttp's Address: SSL socket factory, hostname
        // verifier and certificate pinner. This is a cleartext address.
        val address = Address("pages.test", 80, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null,
            Authenticator.NONE, proxy, listOf(Protocol.HTTP_1_1), listOf(ConnectionSpec.CLEARTEXT), selector)
        val call = RealCall(OkHttpClient(), Request.Builder().url("http://pages.test/").build(), false)
        // A fresh FailedRoutes, so no route is skipped.
        return RouteSelector(address, FailedRoutes(), call, listener)
    }

    @Test fun addressProxyIsTheOnlyProxyAndTheListenerHearsTheSelection() {
        val selector = routeSelector(httpProxy, selectorReturning(listOf(Proxy.NO_PROXY)))
        assertEquals(listOf(httpProxy), selector.proxies)
        // With a proxy on the address, the ProxySelector is never consulted.
        assertEquals(listOf<URI>(), selectedUris)
        // Both events are already recorded after construction alone.
        assertEquals(listOf("start http://pages.test/", "end http://pages.test/ [$httpProxy]"), events)
        assertEquals(true, selector.hasNextRoute())
        // Index 1 is past the single proxy.
        selector.nextProxyIndex = 1
        assertEquals(false, selector.hasNextRoute())
        // A selection holding one route has a next route until its index reaches 1.
        val selection = RouteSelector.Selection(arrayListOf(Route(selector.address, httpProxy, InetSocketAddress.createUnresolved("pages.test", 80))))
        assertEquals(true, selection.hasNext())
        selection.nextRouteIndex = 1
        assertEquals(false, selection.hasNext())
    }

    @Test fun withoutAddressProxyTheSelectorDecidesAndNothingMeansDirect() {
        assertEquals(listOf(httpProxy), routeSelector(null, selectorReturning(listOf(httpProxy))).proxies)
        // Only the first selector call has run at this point, so one URI is recorded.
        assertEquals(listOf(URI("http://pages.test/")), selectedUris)
        assertEquals(listOf(Proxy.NO_PROXY), routeSelector(null, selectorReturning(emptyList())).proxies)
        // An empty list and null both become NO_PROXY, which prints as DIRECT.
        assertEquals(listOf(Proxy.NO_PROXY), routeSelector(null, selectorReturning(null)).proxies)
        assertEquals("end http://pages.test/ [DIRECT]", events.last())
    }
}
