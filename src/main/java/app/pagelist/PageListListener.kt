/*
 * Callbacks that the page list view sends to its host. Three have defaults built from the other
 * members: reload calls loadContent, onLoadError calls onEmptyState, and onLoadFinished does
 * nothing.
 */
package app.pagelist

import com.appmysite.baselibrary.titlebar.AMSTitleBar
import app.pagelist.Category as AMSPageListValue

/** Callbacks from the page list views to the page screen. */
interface PageListListener {
    fun onBackPressed()
    fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton)
    fun onRightButtonClick()
    fun onEmptyState()
    fun loadContent()
    fun openPage(positionItem: AMSPageListValue)
    fun onArrowClicked(positionItem: AMSPageListValue)
    fun reload() = loadContent()
    fun onLoadFinished() {}
    fun onLoadError() = onEmptyState()
}
