package app.fullview

import app.base.BaseFragment

/** A screen that the pages/tags result observers hand a loaded list to, as JSON. */
interface PagesScreen {
    fun onPagesLoaded(pagesValue: String)

    fun getBinding(): Any = (this as BaseFragment<*, *, *>).binding

    fun getViewModel(): Any = (this as BaseFragment<*, *, *>).viewModel

    /** Whether the shown pages can be pulled to refresh. */
    val refreshable: Boolean get() = true
}
