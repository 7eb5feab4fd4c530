/*
 * Checks that SubmitListCollector, used as the collector of a PagingData flow, shows each emitted
 * list in SubmitFragment's listView as one TextView per item. A later emission replaces the rows
 * rather than adding to them.
 */
package app.fullview

import android.os.Looper.getMainLooper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.model.ListItem
import com.fenromex.app34559.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SubmitListCollectorTest {
    /**
     * The id and title are both the given title, so items stay distinct by id.
     */
    private fun item(title: String) = ListItem().apply { id = title; this.title = title }

    @Test fun eachPagingDataReplacesTheRowsOfTheList() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.container })
        val fragment = SubmitFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        val data = MutableStateFlow(PagingData.from(listOf(item("First"), item("Second"))))
        // Collection runs in the fragment's lifecycleScope, so it stops with the fragment.
        fragment.lifecycleScope.launch { data.collect(SubmitListCollector(fragment)) }
        fun rowsBecome(titles: List<String>) {
            val rows = { fragment.getBinding().listView.children.map { (it as TextView).text.toString() }.toList() }
            val deadline = System.currentTimeMillis() + 5_000
            // Rows appear only after the submitted data is processed. The loop idles and sleeps
            // until the titles match or 5 s pass, then asserts.
            while (rows() != titles && System.currentTimeMillis() < deadline) { shadowOf(getMainLooper()).idle(); Thread.sleep(10) }
            assertEquals(titles, rows())
        }
        rowsBecome(listOf("First", "Second"))
        // Setting the StateFlow value emits the new PagingData to the running collector.
        data.value = PagingData.from(listOf(item("Third")))
        rowsBecome(listOf("Third"))
    }
}
