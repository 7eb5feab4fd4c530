/*
 * Tests AnalyticsConnectionListener in two roles. handle registers with an analytics connector
 * under "clx" and then "crash". It wires the deferred proxy's breadcrumb source and a blocking
 * event logger only when a registration handle comes back. onComplete cancels the future it holds.
 * The connector is a reflection Proxy that records each origin asked for and the listener passed.
 * A last test checks that pull-to-refresh on the custom page list reloads only with a network.
 */
package app.pagelist

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.appmysite.baselibrary.custompages.AMSCustomPageListView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.connector.AnalyticsConnector
import crashlytics.AnalyticsDeferredProxy
import crashlytics.CrashlyticsAnalyticsListener
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.inject.Provider
import app.pagelist.Category as AMSPageListValue
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(AndroidJUnit4::class)
class AnalyticsConnectionListenerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Origins in the order handle asked for them.
     */
    private val registered = mutableListOf<String>()
    /**
     * The listener from the latest registration call.
     */
    private var crashlyticsListener: CrashlyticsAnalyticsListener? = null
    /**
     * A logger that does nothing, kept to check whether the proxy's logger gets replaced.
     */
    private val noLogger = object : crashlytics.AnalyticsEventLogger { override fun logEvent(bundle: android.os.Bundle?) {} }

    /** A connector that hands out a registration only for the given origins. */
    private fun connector(vararg accepted: String): Provider<AnalyticsConnector> {
        // Only the handle's identity matters: every method on it returns null.
        val handle = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsConnector.AnalyticsConnectorHandle::class.java)) { _, _, _ -> null }
        // Every connector method except registerAnalyticsConnectorListener returns null.
        val connector = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsConnector::class.java)) { _, method, args ->
            if (method.name != "registerAnalyticsConnectorListener") null else {
                registered += args[0] as String
                crashlyticsListener = args[1] as CrashlyticsAnalyticsListener
                // A non-null handle means the registration was accepted. Only origins listed in
                // accepted get one.
                if (args[0] in accepted) handle else null
            }
        } as AnalyticsConnector
        return Provider { connector }
    }

    /**
     * "clx" is refused and "crash" accepted, so both are tried in that order.
     */
    @Test fun handleFallsBackToCrashOriginAndSwapsInTheReceivers() {
        val proxy = AnalyticsDeferredProxy(noLogger)
        val earlier = BreadcrumbHandler {}
        // A handler added before handle must end up in the breadcrumb source created later.
        proxy.breadcrumbHandlerList += earlier
        AnalyticsConnectionListener(proxy).handle(connector("crash"))
        assertEquals(listOf("clx", "crash"), registered)
        val source = proxy.breadcrumbSource!!
        assertEquals(listOf(earlier), source.handlers)
        // The listener sends breadcrumbs to that same source and origin events to the proxy's new
        // logger.
        assertSame(source, crashlyticsListener!!.breadcrumbEventReceiver)
        assertSame(proxy.analyticsEventLogger, crashlyticsListener!!.crashlyticsOriginEventReceiver)
        assertTrue(proxy.analyticsEventLogger is crashlytics.BlockingAnalyticsEventLogger)
    }

    @Test fun handleStopsAtClxAndWiresNothingWithoutARegistration() {
        AnalyticsConnectionListener(AnalyticsDeferredProxy(noLogger)).handle(connector("clx"))
        // An accepted "clx" ends the search after one call.
        assertEquals(listOf("clx"), registered)
        // Cleared so the second handle call's origins are counted alone.
        registered.clear()
        val proxy = AnalyticsDeferredProxy(noLogger)
        AnalyticsConnectionListener(proxy).handle(connector())
        assertEquals(listOf("clx", "crash"), registered)
        // With neither origin accepted, no source is made and the original logger stays.
        assertNull(proxy.breadcrumbSource)
        assertSame(noLogger, proxy.analyticsEventLogger)
    }

    @Test fun onCompleteCancelsTheFuture() {
        val executor = Executors.newSingleThreadScheduledExecutor()
        // Scheduled an hour out, so it can only end cancelled within the test.
        val future = executor.schedule<Unit>({}, 1, TimeUnit.HOURS)
        AnalyticsConnectionListener(future).onComplete(Tasks.forResult(null))
        assertTrue(future.isCancelled)
        // shutdownNow stops the executor's thread once the test is done.
        executor.shutdownNow()
    }

    @Test fun pullToRefreshReloadsWhenOnlineAndShowsTheNoInternetImageWhenOffline() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Capabilities with no transport, so the network reads as offline.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        var reloads = 0
        val view = AMSCustomPageListView(context)
        view.listener = object : PageListListener {
            override fun onBackPressed() {}
            override fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton) {}
            override fun onRightButtonClick() {}
            override fun onEmptyState() {}
            override fun loadContent() { reloads++ }
            override fun openPage(positionItem: AMSPageListValue) {}
            override fun onArrowClicked(positionItem: AMSPageListValue) {}
        }
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it calls
        // the view's own refresh handler as a swipe would.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(view.swipeRefreshLayout) as SwipeRefreshLayout.OnRefreshListener
        // Set to true so the test can see the handler clear it.
        view.swipeRefreshLayout!!.isRefreshing = true
        refresh.onRefresh()
        assertFalse(view.swipeRefreshLayout!!.isRefreshing)
        // Offline: no reload, the no-internet image shows, and the list is hidden.
        assertEquals(0, reloads)
        assertEquals(View.VISIBLE, view.statusImage!!.visibility)
        assertEquals(R.drawable.img_no_internet, shadowOf(view.statusImage!!.drawable).createdFromResId)
        assertEquals(View.GONE, view.pageItemsRecycler.visibility)
        // Wi-Fi is added to the same capabilities object held for the active network, so the next
        // refresh reads online.
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        refresh.onRefresh()
        assertEquals(1, reloads)
        // Online: one reload, and the status image is hidden again.
        assertEquals(View.GONE, view.statusImage!!.visibility)
    }
}
