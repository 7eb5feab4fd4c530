package com.fenromex.app34559.ui.provider

import com.fenromex.app34559.network.models.AttributeValues
import com.fenromex.app34559.network.models.ValueListFilter

/**
 * The screen whose list a filter screen narrows: it hands out its filter and takes back the
 * chosen attributes.
 */
interface FilterProvider {
    fun getCurrentFilter(): ValueListFilter

    fun getSavedFilter(): ValueListFilter

    fun setAttributes(list: ArrayList<AttributeValues>?)
}
