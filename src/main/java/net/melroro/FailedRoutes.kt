package net.melroro

import http.Route

class FailedRoutes {
    val failedRoutes = LinkedHashSet<Route>();
}
