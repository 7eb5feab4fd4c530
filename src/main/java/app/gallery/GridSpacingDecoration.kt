/*
 * Spreads a 15-pixel gap across grid columns: with spanCount 3, columns get left/right insets
 * 0/10, 5/5 and 10/0, so each inner gap sums to 15, and rows after the first get a top inset.
 */
package app.gallery

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(val spanCount: Int) : RecyclerView.ItemDecoration() {
    val spacing = 15

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        if (position >= spanCount) {
            outRect.top = spacing
        }
    }
}
