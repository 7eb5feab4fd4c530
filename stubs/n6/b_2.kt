// Stands in for Firebase Crashlytics' BreadcrumbAnalyticsEventReceiver: app.pagelist builds it with a capacity and
// adds each breadcrumb handler through c(handler), where the real one takes no argument and holds one handler.
// The breadcrumb source that keeps the registered handlers.
package n6

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler

class b_2(initialCapacity: Int) {
    val handlers = ArrayList<BreadcrumbHandler>(initialCapacity)

    fun c(handler: BreadcrumbHandler) {
        handlers.add(handler)
    }
}
