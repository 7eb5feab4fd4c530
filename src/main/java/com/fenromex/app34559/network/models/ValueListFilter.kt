/*
 * Holds filter state: two origin flags and mutable lists of categories, tags and attributes.
 */
package com.fenromex.app34559.network.models

import com.google.gson.Gson
import com.fenromex.app34559.network.response.Values
import java.io.Serializable

class ValueListFilter : Serializable {
    var isFormCategory: Boolean = false
    var isFormTags: Boolean = false
    var categoriesList: ArrayList<Values> = arrayListOf()
    var tagList: ArrayList<Values> = arrayListOf()
    var attributeList: ArrayList<AttributeValues> = arrayListOf()
    /**
     * Round-trips through Gson JSON so the copy's lists and elements are new objects, and mutating
     * them leaves this instance unchanged.
     */
    fun deepCopy(): ValueListFilter {
        return Gson().fromJson(Gson().toJson(this), ValueListFilter::class.java)
    }
}
