/*
 * Declares what a page-list screen must handle: reloading content, opening pages, filter dialogs
 * and title-bar setup. It also covers loading, error and message display, plus item menus and
 * image rows.
 */
package app.pagelist

import android.view.View
import android.widget.ImageView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import filters.FilterOptions

interface PageListActions {
    fun reload()
    fun showPage(page: Page)
    fun reloadPages()
    fun showFilterDialog(options: FilterOptions)
    fun showTitle(title: String)
    fun setTitleBarAction(action: AMSTitleBar.LeftButton)
    fun showLoading()
    fun showError(message: String)
    fun showItemMenu(textPrimary: Int, itemActions: View, link: List<*>)
    fun bindImageRow(imagePath: List<String>, width: Int, view: ImageView)
    fun showMessage(title:String,message:String,isProductLink:Boolean)
}
