package com.fenromex.app34559.ui.filter

/**
 * Receives the filter view's apply (with every group and its items' selections) and reset taps.
 */
interface FilterItemListener {
    fun onFilterApplied(list: List<FilterItem>)

    fun onReset()
}
