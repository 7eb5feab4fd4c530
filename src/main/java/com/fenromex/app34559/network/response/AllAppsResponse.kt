package com.fenromex.app34559.network.response

import androidx.annotation.Keep

/**
 * The signed-in user's apps, one page of them, and how many there are in all.
 */
@Keep
class AllAppsResponse {
    val data: List<App>? = null
    val total: Int = 0

    @Keep
    class App {
        val app_name: String? = null
        val app_icon: String? = null
        val client_id: String? = null
        val client_secret: String? = null
    }
}
