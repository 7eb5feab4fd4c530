/*
 * Fills an AMSFilterComposeView with two groups of FilterItems and toggles checkboxes found by
 * their text. It checks that Apply hands the listener the whole group list with the updated
 * selections, and that Reset calls onReset.
 */
package com.appmysite.baselibrary

import android.view.View
import android.widget.CheckBox
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.appmysite.baselibrary.posts.AMSFilterComposeView
import com.fenromex.app34559.ui.filter.FilterItem
import com.fenromex.app34559.ui.filter.FilterItemListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FilterViewTest {
    private fun item(label: String, selected: Boolean = false, items: List<FilterItem>? = null) =
        FilterItem().also { it.id = label; it.label = label; it.selected = selected; it.items = items }

    /**
     * single throws unless exactly one view carries the text, so each label must be unique on
     * screen.
     */
    private fun find(view: View, word: String): View =
        ArrayList<View>().also { view.findViewsWithText(it, word, View.FIND_VIEWS_WITH_TEXT) }.single()

    @Test fun applyHandsOverTheCheckedItemsAndResetReachesTheListener() {
        val applied = mutableListOf<List<FilterItem>>()
        var resets = 0
        val view = AMSFilterComposeView(ApplicationProvider.getApplicationContext())
        view.setFilterListener(object : FilterItemListener {
            override fun onFilterApplied(list: List<FilterItem>) { applied += list }
            override fun onReset() { resets++ }
        })
        view.list = arrayListOf(item("Colour", items = listOf(item("Red", true), item("Blue"))), item("Size", items = listOf(item("XL"))))
        view.notifyDataSetChanged()
        // Red was created selected, so its checkbox starts checked.
        assertEquals(true, (find(view, "Red") as CheckBox).isChecked)
        // Turns Blue on, then Red off, so the flags of Red, Blue and XL read false, true, false
        // when applied.
        find(view, "Blue").performClick()
        find(view, "Red").performClick()
        find(view, "Apply").performClick()
        // Both groups are passed on Apply, including Size, where nothing is checked.
        assertEquals(listOf("Colour", "Size"), applied.single().map { it.label })
        assertEquals(listOf(false, true, false), applied.single().flatMap { it.items!! }.map { it.selected })
        find(view, "Reset").performClick()
        assertEquals(1, resets)
    }
}
