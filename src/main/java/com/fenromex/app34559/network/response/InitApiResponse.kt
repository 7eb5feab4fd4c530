package com.fenromex.app34559.network.response

import androidx.annotation.Keep

/**
 * Answer of get-latest-timestamp: the id and last update of the settings the server holds.
 */
@Keep
class InitApiResponse {
    val _id: String? = null
    val init_updated_at: String? = null
}
