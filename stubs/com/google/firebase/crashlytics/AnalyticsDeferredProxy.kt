// Stands in for Firebase Crashlytics' AnalyticsDeferredProxy (Crashlytics is not served), with only
// the members app.pagelist.AnalyticsConnectionListener and CategoryListHandler use.
package com.google.firebase.crashlytics

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler

class AnalyticsDeferredProxy(@Volatile var analyticsEventLogger: eb.a_2) {
    val breadcrumbHandlerList: MutableList<BreadcrumbHandler> = ArrayList()
    @Volatile var breadcrumbSource: n6.b_2? = null
}
