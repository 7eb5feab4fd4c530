/*
 * Keeps failed routes in insertion order without duplicates.
 */
package net.melroro

import okhttp3.Route

class FailedRoutes {
    val failedRoutes = LinkedHashSet<Route>();
}
