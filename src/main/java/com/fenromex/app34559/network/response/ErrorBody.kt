package com.fenromex.app34559.network.response

import androidx.annotation.Keep

/**
 * Error body of a failed CMS call, e.g. the 419 answer to an invalid master token.
 */
@Keep
class ErrorBody {
    val message: String? = null
}
