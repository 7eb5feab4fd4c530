/*
 * Runs under Robolectric and checks two things: the app's string resources resolve, and
 * GridSpacingDecoration splits spacing across a three-column grid. The grid test lays out a real
 * RecyclerView first, so that each child is attached and has an adapter position. It then asks the
 * decoration for the offsets of every child in turn, each time into a fresh Rect.
 */
package com.fenromex.app34559

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.gallery.GridSpacingDecoration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class BuildTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test fun appResourcesAreLinked() {
        assertEquals("App34559", context.getString(R.string.app_name))
    }

    @Test fun gridSpacingSplitsEachGapAcrossColumnsAndSkipsTheFirstRow() {
        val recycler = RecyclerView(context)
        recycler.layoutManager = GridLayoutManager(context, 3)
        recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30)
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 6
        }
        recycler.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        // Layout creates the children; before it, childCount is zero. With 30-pixel rows in a
        // 300-pixel box, all six items fit in two rows.
        recycler.layout(0, 0, 300, 300)
        val decoration = GridSpacingDecoration(3)
        val offsets = (0 until recycler.childCount).map { i ->
            Rect().also { decoration.getItemOffsets(it, recycler.getChildAt(i), recycler, RecyclerView.State()) }
        }
        // The expected values imply a 15-pixel gap. Column 0's right 10 plus column 1's left 5
        // make 15, and each item gives up 10 in all, which is 15 × 2/3.
        assertEquals(listOf(0, 5, 10, 0, 5, 10), offsets.map { it.left })
        assertEquals(listOf(10, 5, 0, 10, 5, 0), offsets.map { it.right })
        // Only the second row gets a top offset, so no space sits above the first row.
        assertEquals(listOf(0, 0, 0, 15, 15, 15), offsets.map { it.top })
    }
}
