// Stands in for Firebase Crashlytics' com.google.firebase.crashlytics.AnalyticsDeferredProxy: the real class keeps
// its event logger, breadcrumb source and handler list in private fields, which app.pagelist sets and reads.
package crashlytics

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler

class AnalyticsDeferredProxy(@Volatile var analyticsEventLogger: AnalyticsEventLogger) {
    val breadcrumbHandlerList: MutableList<BreadcrumbHandler> = ArrayList()
    @Volatile var breadcrumbSource: BreadcrumbAnalyticsEventReceiver? = null
}
