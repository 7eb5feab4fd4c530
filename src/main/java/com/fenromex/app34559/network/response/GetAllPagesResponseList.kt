package com.fenromex.app34559.network.response

import androidx.annotation.Keep

/**
 * One page or post of the CMS. Pages nest through level and parent; posts carry their author.
 */
@Keep
class GetAllPagesResponseList {
    val id: String? = null
    val title: String? = null
    val status: String? = null
    val level: Int? = null
    val parent: String? = null
    val description: String? = null
    val createdAt: String? = null
    val sourceFile: String? = null
    val isFeatured: Boolean = false
    val authorData: AuthorData? = null
}

@Keep
class AuthorData {
    val name: String? = null
    val profileImage: String? = null
}
