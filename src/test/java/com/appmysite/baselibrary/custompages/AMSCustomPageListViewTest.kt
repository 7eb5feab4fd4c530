/*
 * Drives AMSCustomPageListView with a page list holding one parent and one leaf. Rows are built by
 * binding the recycler adapter directly, then the row, the arrow and the title-bar left button are
 * clicked. A second test checks the error and no-internet images. A PageListListener records
 * opens, arrow taps and left-button taps.
 */
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.pagelist.PageListListener
import app.pagelist.PageListState
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R
import app.pagelist.Category as AMSPageListValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AMSCustomPageListViewTest {
    private val calls = mutableListOf<String>()
    /**
     * Each test instance builds its own view, so the tests share no state.
     */
    private val view = AMSCustomPageListView(ApplicationProvider.getApplicationContext<Context>())

    init {
        view.setPageListener(object : PageListListener {
            override fun onBackPressed() {}
            override fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton) { calls += "left $buttonType" }
            override fun onRightButtonClick() {}
            override fun onEmptyState() {}
            override fun loadContent() {}
            override fun openPage(positionItem: AMSPageListValue) { calls += "open ${positionItem.title}" }
            override fun onArrowClicked(positionItem: AMSPageListValue) { calls += "arrow ${positionItem.title}" }
        })
    }

    private fun page(title: String, vararg children: AMSPageListValue) =
        AMSPageListValue().apply { this.title = title; this.children = children.toList() }

    @Test fun pageRowsOpenThePageAndTheArrowOfAParentOpensItsChildren() {
        view.setLeftButton(AMSTitleBar.LeftButton.MENU)
        // No-internet is shown first so the next assertion proves setPageList hides the status
        // image again.
        view.showNoInternetView()
        view.setPageList(mutableListOf(page("About", page("Team")), page("Contact")), PageListState())
        assertEquals(View.GONE, view.statusImage!!.visibility)
        val adapter = view.pageItemsRecycler.adapter!!
        // Creates and binds one holder per position with view type 0, producing rows without
        // running a layout pass.
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(view.pageItemsRecycler, 0).also { adapter.bindViewHolder(it, position) }.itemView as LinearLayout
        }
        // Child 0 of each row is the title text.
        assertEquals(listOf("About", "Contact"), rows.map { (it.getChildAt(0) as TextView).text.toString() })
        // Child 1 is the arrow, visible only for About, which has a child page.
        assertEquals(listOf(View.VISIBLE, View.GONE), rows.map { it.getChildAt(1).visibility })
        // Arrow tap on About goes to onArrowClicked; a tap on the Contact row goes to openPage.
        rows[0].getChildAt(1).performClick()
        rows[1].performClick()
        ((view.getChildAt(0) as LinearLayout).getChildAt(0)).performClick()
        assertEquals(listOf("arrow About", "open Contact", "left MENU"), calls)
    }

    @Test fun errorAndNoInternetShowTheirImageInPlaceOfTheList() {
        view.showErrorView()
        // The error view uses img_timeout; no-internet switches the same image view to
        // img_no_internet.
        assertEquals(R.drawable.img_timeout, shadowOf(view.statusImage!!.drawable).createdFromResId)
        view.showNoInternetView()
        assertEquals(R.drawable.img_no_internet, shadowOf(view.statusImage!!.drawable).createdFromResId)
        assertEquals(View.VISIBLE, view.statusImage!!.visibility)
        assertEquals(View.GONE, view.pageItemsRecycler.visibility)
    }
}
