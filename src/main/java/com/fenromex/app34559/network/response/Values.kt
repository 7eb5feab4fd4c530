package com.fenromex.app34559.network.response

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One value of a filter attribute, e.g. a category or a tag.
 */
@Keep
class Values : Serializable {
    var id: String? = null
    var name: String? = null
}
