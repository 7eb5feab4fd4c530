/*
 * One callback object serves three roles, and each role casts target to a different type, so an
 * instance works only in the role matching the object it was built with. Any other cast throws
 * ClassCastException. As a Deferred handler, it registers a Crashlytics analytics listener once
 * the AnalyticsConnector arrives and routes breadcrumbs and origin events through it. As a
 * swipe-refresh listener, it re-checks connectivity for a page list. As a task completion
 * listener, it cancels a scheduled future.
 */
package app.pagelist

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.appmysite.baselibrary.custompages.AMSCustomPageListView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.connector.AnalyticsConnector
import crashlytics.AnalyticsDeferredProxy
import crashlytics.BlockingAnalyticsEventLogger
import crashlytics.BreadcrumbAnalyticsEventReceiver
import crashlytics.CrashlyticsAnalyticsListener
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.fenromex.app34559.R
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import app.logging.AppLogger

// Shared callback; each callback casts target to the object it works on.
class AnalyticsConnectionListener(val target: Any) : SwipeRefreshLayout.OnRefreshListener,
    Deferred.DeferredHandler<AnalyticsConnector>, OnCompleteListener<Any?> {
    override fun handle(provider: Provider<AnalyticsConnector>) {
        val analyticsProvider = target as AnalyticsDeferredProxy
        val logger = Logger.getLogger()
        logger.d("AnalyticsConnector now available.");
        val analyticsConnector = provider.get()
        val originEventLogger =
            CrashlyticsOriginAnalyticsEventLogger(analyticsConnector)
        val handler = CrashlyticsAnalyticsListener()
        // Registration is tried first under the "clx" origin. A null handle means that attempt
        // failed, and the "crash" origin is then tried as a fallback.
        var registration: AnalyticsConnector.AnalyticsConnectorHandle? =
            analyticsConnector.registerAnalyticsConnectorListener("clx", handler)
        if (registration == null) {
            if (Log.isLoggable(
                    "FirebaseCrashlytics",
                    Log.DEBUG
                )
            ) {
                Log.d(
                    "FirebaseCrashlytics",
                    "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                    null
                )
            }
            registration = analyticsConnector.registerAnalyticsConnectorListener("crash", handler)
            if (registration != null) {
                // Succeeding only on the fallback origin is reported as a warning. Failing on both
                // origins leaves registration null and falls through to the else branch below.
                AppLogger.warn(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                    null
                )
            }
        }
        if (registration != null) {
            logger.d("Registered Firebase Analytics listener.")
            // The receiver and logger are built before taking the lock, so the synchronized block
            // only moves handlers and assigns fields.
            val breadcrumbReceiver = BreadcrumbAnalyticsEventReceiver(1)
            val blockingEventLogger = BlockingAnalyticsEventLogger(originEventLogger, TimeUnit.MILLISECONDS)
            // Holding the proxy's lock makes two things one step for any other code that locks the
            // same proxy: copying the existing breadcrumb handlers into the receiver, and swapping
            // in the new source and logger.
            synchronized(analyticsProvider) {
                // The new receiver starts with every breadcrumb handler the proxy had already
                // collected, so those handlers are carried over.
                for (breadcrumbHandler in analyticsProvider.breadcrumbHandlerList)
                    breadcrumbReceiver.registerBreadcrumbHandler(breadcrumbHandler)
                // The listener and the proxy are given the same receiver and logger objects.
                // Events arriving through the connector and calls made through the proxy therefore
                // reach one shared pair.
                handler.breadcrumbEventReceiver = breadcrumbReceiver
                handler.crashlyticsOriginEventReceiver = blockingEventLogger
                analyticsProvider.breadcrumbSource = breadcrumbReceiver
                analyticsProvider.analyticsEventLogger = blockingEventLogger
            }
        } else {
            // A null handle after both attempts is treated as a listener already being registered,
            // and the proxy's fields stay unchanged.
            logger.w(
                "Could not register Firebase Analytics listener; a listener is already registered.",
                null
            )
        }
    }

    override fun onRefresh() {
        val listView = target as AMSCustomPageListView
        // The spinner is stopped at once, not after the reload. swipeRefreshLayout and viewContext
        // must be non-null, or the !! throws.
        listView.swipeRefreshLayout!!.isRefreshing = false
        val context = listView.viewContext!!
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = manager.activeNetwork
        var isNetworkAvailable = false
        if (activeNetwork != null) {
            val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
            // Only Wi-Fi or cellular transports count. For example, an active network offering
            // only Ethernet leaves isNetworkAvailable false and shows the no-internet image.
            if (networkCapabilities != null &&
                (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            ) {
                isNetworkAvailable = true
            }
        }
        if (isNetworkAvailable) {
            listView.statusImage?.visibility = View.GONE
            // The reload goes through the listener and is skipped without error when listener is
            // null.
            listView.listener?.reload()
        } else {
            listView.statusImage?.setImageResource(R.drawable.img_no_internet)
            listView.statusImage?.visibility = View.VISIBLE
            // Hiding the list leaves the status image as the only visible content.
            listView.pageItemsRecycler.visibility = View.GONE
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val scheduledFuture = target as ScheduledFuture<*>
        // cancel(false) does not interrupt a task that is already running. The future is cancelled
        // whatever the task's outcome, because task is never inspected.
        scheduledFuture.cancel(false)
    }
}
