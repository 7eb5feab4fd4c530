/*
 * Opens GalleryActivity with three image URLs and a start position. It then checks that the pager
 * and its row of dot ImageViews stay in step, both at start and after a dot is tapped.
 */
package com.fenromex.app34559.ui.activities

import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fenromex.app34559.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class GalleryActivityTest {
    /**
     * Returns the indices of dots whose drawable came from page_indicator_selected, found through
     * Robolectric's drawable shadow. A correct screen has exactly one such index.
     */
    private fun selectedDots(dots: LinearLayout) = (0 until dots.childCount).filter {
        shadowOf((dots.getChildAt(it) as ImageView).drawable).createdFromResId == R.drawable.page_indicator_selected
    }

    @Test fun pagesThroughTheImagesWithOneDotEachAndOpensAtTheGivenPosition() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), GalleryActivity::class.java)
            .putStringArrayListExtra("imageList", arrayListOf("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png", "http://127.0.0.1:9/c.png"))
            .putExtra("viewPosition", 1)
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        // Idling runs any work posted to the main looper before the page and dots are read.
        shadowOf(getMainLooper()).idle()
        val dots = activity.findViewById<LinearLayout>(R.id.pager_dots)
        assertEquals(3, dots.childCount)
        assertEquals(1, activity.getViewPager().currentItem)
        assertEquals(listOf(1), selectedDots(dots))

        // Tapping the third dot must move the pager to page 2 and move the selection with it.
        dots.getChildAt(2).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(2, activity.getViewPager().currentItem)
        assertEquals(listOf(2), selectedDots(dots))
    }
}
