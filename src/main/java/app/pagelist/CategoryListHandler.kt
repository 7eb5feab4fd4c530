/*
 * This follows the same multi-role pattern as AnalyticsConnectionListener, with four roles. It
 * groups event metadata rows from a cursor into a map, re-checks connectivity for a category list
 * on swipe-refresh, schedules every active transport context inside a synchronization guard, and
 * forwards analytics events to a proxy's current logger. Each role casts target, so the handler
 * must be built with the matching object.
 */
package app.pagelist

import android.content.Context
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.appmysite.baselibrary.custompages.AMSCustomCategoryListView
import com.google.android.datatransport.runtime.TransportContext
import datatransport.SQLiteEventStore
import datatransport.WorkInitializer
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import crashlytics.AnalyticsDeferredProxy
import crashlytics.AnalyticsEventLogger
import com.fenromex.app34559.R

// Shared callback; each callback casts target to the object it works on.
class CategoryListHandler(val target: Any) : SwipeRefreshLayout.OnRefreshListener,
    SynchronizationGuard.CriticalSection<Any?>, SQLiteEventStore.Function<Any?, Any?>, AnalyticsEventLogger {
    override fun apply(cursor: Any?): Any? {
        val metadataIndex = target as MutableMap<Long, MutableSet<SQLiteEventStore.Metadata>>
        val cursor = cursor as Cursor
        // Each row is read as an event id followed by two strings for Metadata, and rows are
        // grouped by id into the caller's map, which serves as the result. For example, rows
        // (5,a,b), (5,c,d), (7,e,f) give {5: {(a,b),(c,d)}, 7: {(e,f)}}. Reading starts at the
        // cursor's current position, and the cursor is not closed here.
        while (cursor.moveToNext()) {
            val eventId = cursor.getLong(0)
            var metadataSet: MutableSet<SQLiteEventStore.Metadata>? = metadataIndex.get(eventId)
            if (metadataSet == null) {
                metadataSet = HashSet()
                metadataIndex.put(eventId, metadataSet)
            }
            val metadata = SQLiteEventStore.Metadata(cursor.getString(1), cursor.getString(2))
            metadataSet.add(metadata)
        }
        return null
    }

    override fun onRefresh() {
        val listView = target as AMSCustomCategoryListView
        // Unlike the page list version, an available network here only hides the status image and
        // triggers no reload.
        listView.swipeRefreshLayout!!.isRefreshing = false
        val context = listView.viewContext!!
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = manager.activeNetwork
        var isNetworkAvailable = false
        if (activeNetwork != null) {
            val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
            if (networkCapabilities != null &&
                (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            ) {
                isNetworkAvailable = true
            }
        }
        if (isNetworkAvailable) {
            listView.statusImage?.visibility = View.GONE
        } else {
            listView.statusImage?.setImageResource(R.drawable.img_no_internet)
            listView.statusImage?.visibility = View.VISIBLE
            listView.pageItemsRecycler.visibility = View.GONE
        }
    }

    override fun execute(): Any? {
        // This runs as a critical section, so loading the contexts and scheduling them both happen
        // under the guard. Every returned context is scheduled, and none is scheduled when the
        // list is empty.
        val workInitializer = target as WorkInitializer
        val activeContexts = workInitializer.store.loadActiveContexts()
        for (transportContext: TransportContext in activeContexts as List<TransportContext>) {
            workInitializer.scheduler.schedule(transportContext, 1)
        }
        return null
    }

    override fun logEvent(bundle: Bundle?) {
        val proxy = target as AnalyticsDeferredProxy
        // The logger is read from the proxy on every call. A logger assigned later, as
        // AnalyticsConnectionListener.handle does, therefore applies to subsequent events.
        proxy.analyticsEventLogger.logEvent(bundle)
    }
}
