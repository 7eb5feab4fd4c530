package com.fenromex.app34559.ui.filter

/**
 * One filter group (id, label, its items) or one item of a group (id, label, selected).
 */
class FilterItem {
    var id: String? = null
    var label: String? = null
    var items: List<FilterItem>? = null
    var selected: Boolean = false
}
