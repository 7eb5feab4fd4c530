/*
 * Response model holding a single access_token string, declared non-null.
 */
package com.fenromex.app34559.network.response

import androidx.annotation.Keep

@Keep
class MasterTokenResponse {
    val access_token: String = ""
}
