package com.fenromex.app34559.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One page of posts with the filter attributes (categories, tags) that apply to them.
 */
@Keep
class GetAllPostResponse {
    @SerializedName("posts")
    val listposts: List<GetAllPagesResponseList>? = null
    val attributes: List<Attribute> = listOf()
}

@Keep
class Attribute {
    val id: String? = null
    val label: String? = null
    val icon_name: String? = null
    val values: ArrayList<Values> = arrayListOf()
}
