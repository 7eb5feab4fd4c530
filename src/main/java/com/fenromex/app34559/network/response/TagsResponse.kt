package com.fenromex.app34559.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Paged form of the tags answer (the plain form is a bare list of Tags).
 */
@Keep
class TagsResponse {
    @SerializedName("tags")
    val tagsList: List<Tags?>? = null
}
