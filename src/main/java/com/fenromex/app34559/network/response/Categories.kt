package com.fenromex.app34559.network.response

import androidx.annotation.Keep

/**
 * A category as the server sends it; level 0 is a root, deeper levels name their parent's id.
 */
@Keep
class Categories {
    private val id: String? = null
    private val name: String? = null
    private val level: Int? = null
    private val parent: String? = null
    private val image: CategoryImage? = null

    fun getId() = id
    fun getName() = name
    fun getLevel() = level
    fun getParent() = parent
    fun getImage() = image
}

@Keep
class CategoryImage {
    private val sourceFile: String? = null

    fun getSourceFile() = sourceFile
}
