package app.fullview

import app.base.BaseFragment

/** A screen that the pages/tags result observers hand a loaded list to, as JSON. */
interface PagesScreen {
    fun onPagesLoaded(pagesValue: String)

    fun getBinding(): Any = (this as BaseFragment<*, *, *>).binding
}
