// Stands in for Firebase Crashlytics' BreadcrumbAnalyticsEventReceiver: app.pagelist builds it with a capacity and
// adds each breadcrumb handler through registerBreadcrumbHandler(handler), where the real one takes no argument and
// holds one handler. The breadcrumb source that keeps the registered handlers.
package crashlytics

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler

class BreadcrumbAnalyticsEventReceiver(initialCapacity: Int) {
    val handlers = ArrayList<BreadcrumbHandler>(initialCapacity)

    fun registerBreadcrumbHandler(handler: BreadcrumbHandler) {
        handlers.add(handler)
    }
}
