/*
 * Checks CategoryListHandler built around three different collaborators, and separately checks the
 * pull-to-refresh behaviour of AMSCustomCategoryListView. The collaborators are a metadata index
 * filled from a cursor, a WorkInitializer that schedules work, and an AnalyticsDeferredProxy that
 * forwards events. Each handler test builds its collaborator by hand, calls the handler, and
 * asserts on the side effect rather than the result, since apply and execute return null here. The
 * refresh test registers shadowed network capabilities for the active network and reaches the
 * swipe listener by reflection.
 */
package app.pagelist

import android.content.Context
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.appmysite.baselibrary.custompages.AMSCustomCategoryListView
import com.fenromex.app34559.R
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import crashlytics.AnalyticsDeferredProxy
import datatransport.SQLiteEventStore.Metadata
import datatransport.WorkInitializer
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(AndroidJUnit4::class)
class CategoryListHandlerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test fun applyGroupsCursorRowsByTheirFirstColumn() {
        // The index already holds an entry under 9, so the final assertion shows apply adds to the
        // given map and leaves unrelated keys untouched.
        val index = mutableMapOf<Long, MutableSet<Metadata>>(9L to mutableSetOf(Metadata("k", "v")))
        val cursor = MatrixCursor(arrayOf("id", "key", "value"))
        // Rows: two distinct pairs under id 5, a repeat of the first pair, and one pair under 7.
        // The expected map keeps only two entries for 5, so the repeated row adds nothing to the
        // set.
        listOf(arrayOf(5L, "a", "b"), arrayOf(5L, "c", "d"), arrayOf(5L, "a", "b"), arrayOf(7L, "e", "f")).forEach(cursor::addRow)
        // The result is null; all of apply's effect lands in the map passed to the constructor.
        assertNull(CategoryListHandler(index).apply(cursor))
        assertEquals(mapOf(9L to setOf(Metadata("k", "v")), 5L to setOf(Metadata("a", "b"), Metadata("c", "d")),
            7L to setOf(Metadata("e", "f"))), index)
    }

    @Test fun executeSchedulesEveryActiveContext() {
        val contexts = listOf("cct", "fcm").map { TransportContext.builder().setBackendName(it).build() }
        // A dynamic Proxy answers loadActiveContexts with the two contexts and returns null for
        // every other EventStore method.
        val store = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventStore::class.java)) { _, method, _ ->
            if (method.name == "loadActiveContexts") contexts else null
        } as EventStore
        val scheduled = mutableListOf<Pair<TransportContext, Int>>()
        // Both schedule overloads record into the same list, so the assertion holds whichever
        // overload WorkInitializer calls.
        val scheduler = object : WorkScheduler {
            override fun schedule(context: TransportContext, attempt: Int) { scheduled += context to attempt }
            override fun schedule(context: TransportContext, attempt: Int, force: Boolean) = schedule(context, attempt)
        }
        assertNull(CategoryListHandler(WorkInitializer(store, scheduler)).execute())
        // Each active context is scheduled once, in the order the store returned them, with
        // attempt 1.
        assertEquals(contexts.map { it to 1 }, scheduled)
    }

    @Test fun eventsGoToTheLoggerTheProxyHoldsAtCallTime() {
        val logged = mutableListOf<String>()
        val proxy = AnalyticsDeferredProxy(object : crashlytics.AnalyticsEventLogger { override fun logEvent(bundle: Bundle?) { logged += "first" } })
        val handler = CategoryListHandler(proxy)
        handler.logEvent(Bundle())
        // The logger is replaced on the proxy after the handler was built. The second event still
        // reaching the new logger shows the handler reads the proxy's current logger at each call.
        proxy.analyticsEventLogger = object : crashlytics.AnalyticsEventLogger { override fun logEvent(bundle: Bundle?) { logged += "second ${bundle!!.getString("n")}" } }
        handler.logEvent(Bundle().apply { putString("n", "x") })
        assertEquals(listOf("first", "second x"), logged)
    }

    @Test fun pullToRefreshStopsTheSpinnerAndShowsTheNoInternetImageOnlyWhenOffline() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Capabilities with no transport type; the view treats this as offline.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        val view = AMSCustomCategoryListView(context)
        // The OnRefreshListener is read from SwipeRefreshLayout's private mListener field so
        // onRefresh can be called directly, without a swipe gesture.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(view.swipeRefreshLayout) as SwipeRefreshLayout.OnRefreshListener
        // The spinner is set running first so the next assertion proves the refresh handler stops
        // it.
        view.swipeRefreshLayout!!.isRefreshing = true
        refresh.onRefresh()
        assertFalse(view.swipeRefreshLayout!!.isRefreshing)
        assertEquals(View.VISIBLE, view.statusImage!!.visibility)
        assertEquals(R.drawable.img_no_internet, shadowOf(view.statusImage!!.drawable).createdFromResId)
        assertEquals(View.GONE, view.pageItemsRecycler.visibility)
        // Cellular is added to the same capabilities object already registered for the active
        // network, so the next refresh sees the device online and hides the status image.
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        refresh.onRefresh()
        assertEquals(View.GONE, view.statusImage!!.visibility)
    }
}
