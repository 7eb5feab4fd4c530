/*
 * Carries page, limit, search and product values, which Gson maps to the annotated JSON keys;
 * every field defaults to null.
 */
package com.fenromex.app34559.network.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from removing or renaming fields that Gson reads reflectively.
 */
@Keep
data class AllAppsModel(
    @SerializedName("page")
        val page: Int? = null,
    @SerializedName("limit")
        val limit: Int? = null,
    @SerializedName("search_field")
        val search: String? = null,
    @SerializedName("product")
        val product: String? = null
)
