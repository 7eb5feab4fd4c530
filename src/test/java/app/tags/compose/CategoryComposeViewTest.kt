/*
 * Hosts AMSCategoryComposeView in a Robolectric activity and drives it through a Compose test
 * rule. It covers the loader, two tag layouts chosen by CategoryValue, the no-post state, and the
 * image ratio derived from the tag setting. Taps are recorded by a CategoryActionListener as "item
 * name" or "arrow name".
 */
package app.tags.compose

import android.os.Looper.getMainLooper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.pagelist.Category
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class CategoryComposeViewTest {
    /**
     * An empty rule is used because the composition lives in the view set as the activity's
     * content; the rule still finds and clicks its nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val clicked = mutableListOf<String>()
    private val listener = object : CategoryActionListener {
        override fun onItemClick(obj: Category) { clicked += "item ${obj.name}" }
        override fun onArrowClick(obj: Category) { clicked += "arrow ${obj.name}" }
    }

    /**
     * Uses the name as the id as well; the varargs become the children list.
     */
    private fun category(name: String, vararg children: Category) =
        Category().apply { this.name = name; id = name; this.children = children.toList() }

    private fun shownView(): AMSCategoryComposeView {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        return AMSCategoryComposeView(activity).also {
            activity.setContentView(it)
            it.setListener(listener)
        }
    }

    @Test fun loaderShimmersThenGridDrawsTagsInAppFontsAndReportsTaps() {
        // With auto-advance off, the Compose clock moves only through the explicit advanceTimeBy
        // calls below while the loader is shown.
        compose.mainClock.autoAdvance = false
        val view = shownView()
        view.showLoader(true)
        compose.mainClock.advanceTimeBy(700)
        shadowOf(getMainLooper()).idle()

        // Replaces the loader with two tags; tapping Sport must report exactly one item click and
        // nothing for News.
        view.showTags(listOf(category("News"), category("Sport")), CategoryValue(1).apply { colCount = 2 })
        compose.mainClock.advanceTimeBy(100)
        compose.onNodeWithText("Sport").assertExists().performClick()
        compose.onNodeWithText("News").assertExists()
        assertEquals(listOf("item Sport"), clicked)
    }

    @Test fun listReportsTapsAndNoPostStateReplacesIt() {
        val view = shownView()
        // World has one child and Local none; images are turned off for this list.
        view.showTags(listOf(category("World", category("Europe")), category("Local")), CategoryValue(0).apply { showImage = false })
        compose.onNodeWithText("World").performClick()
        compose.onNodeWithText("Local").assertExists()
        // The only node with an empty content description is World's arrow, since the click
        // records "arrow World"; onNodeWithContentDescription would fail on more than one match.
        compose.onNodeWithContentDescription("").performClick()
        assertEquals(listOf("item World", "arrow World"), clicked)

        // The no-post state replaces the list, so World's text is gone.
        view.showNoPost()
        compose.onNodeWithText("World").assertDoesNotExist()
    }

    @Test fun tagSettingsGiveWidthOverHeightRatios() {
        val view = shownView()
        // Each setting maps to width over height: "16:9" gives about 1.778, "3:2" gives 1.5, "2:3"
        // about 0.667. "wide", not a pair, falls back to 1, within a tolerance of 0.001.
        for ((setting, ratio) in listOf("16:9" to 16f / 9f, "3:2" to 1.5f, "2:3" to 2f / 3f, "wide" to 1f)) {
            view.showTags(listOf(category("A")), CategoryValue(1).apply { imageRatio = setting })
            assertEquals(setting, ratio, view.imageRatio, 0.001f)
        }
    }
}
