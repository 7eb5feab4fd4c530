/*
 * Checks AMSTitleBar's buttons, found by content description: a tap reports the type of the button
 * shown, NONE and the default right state leave no visible button, and title visibility applies to
 * the whole bar.
 */
package com.appmysite.baselibrary

import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSTitleBar.LeftButton
import com.appmysite.baselibrary.titlebar.AMSTitleBar.RightButton
import com.fenromex.app34559.ui.titlebar.TitleBarListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TitleBarTest {
    /**
     * Records left and right button types in tap order.
     */
    private val taps = mutableListOf<Any>()
    private val bar = AMSTitleBar(ApplicationProvider.getApplicationContext()).apply {
        setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(leftButton: LeftButton) { taps += leftButton }
            override fun onRightButtonClick(rightButton: RightButton) { taps += rightButton }
        })
    }

    /**
     * Returns the first visible view with that description, or null when none is shown.
     */
    private fun button(word: String): View? =
        ArrayList<View>().also { bar.findViewsWithText(it, word, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
            .firstOrNull { it.visibility == View.VISIBLE }

    @Test fun buttonsReachTheListenerWithTheTypeShown() {
        // With nothing set, the left button starts as BACK.
        button("Back")!!.performClick()
        bar.setLeftButton(LeftButton.MENU)
        bar.setRightButton(RightButton.SEARCH)
        button("Menu")!!.performClick()
        button("Search")!!.performClick()
        assertEquals(listOf(LeftButton.BACK, LeftButton.MENU, RightButton.SEARCH), taps)
    }

    @Test fun noneHidesTheButton() {
        // No right button is visible until one is set.
        assertEquals(null, button("Search"))
        bar.setLeftButton(LeftButton.NONE)
        assertEquals(null, button("Back"))
        bar.setTitleVisibility(View.GONE)
        // setTitleVisibility sets the visibility of the bar itself.
        assertEquals(View.GONE, bar.visibility)
    }
}
