// Stands in for Firebase Crashlytics' BreadcrumbAnalyticsEventReceiver (Crashlytics is not served):
// the breadcrumb source that keeps the registered breadcrumb handlers.
package n6

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler

class b_2(initialCapacity: Int) {
    val handlers = ArrayList<BreadcrumbHandler>(initialCapacity)

    fun c(handler: BreadcrumbHandler) {
        handlers.add(handler)
    }
}
