/*
 * Response model carrying only an optional message, null when absent.
 */
package com.fenromex.app34559.network.response

import androidx.annotation.Keep

@Keep
class LogOutResponse {
    val message: String? = null
}
