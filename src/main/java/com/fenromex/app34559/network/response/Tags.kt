/*
 * A tag's id and name, each null when the answer omits it.
 */
package com.fenromex.app34559.network.response

import androidx.annotation.Keep

@Keep
class Tags {
    val id: String? = null
    val name: String? = null
}
