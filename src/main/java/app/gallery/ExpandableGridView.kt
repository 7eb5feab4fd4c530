package app.gallery

import android.content.Context
import android.view.View
import android.widget.GridView

class ExpandableGridView : GridView {

    var amsExpanded = false

    /**
     * Only this constructor exists, so the view can be built in code but not inflated from XML.
     */
    constructor(context: Context?) : super(context)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // HACK! TAKE THAT ANDROID!
        if (amsExpanded) {
            // Calculate entire height by providing a very large height hint.
            // View.MEASURED_SIZE_MASK represents the largest height possible.
            val expandSpec: Int =
                MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST)
            super.onMeasure(widthMeasureSpec, expandSpec)
            val params = layoutParams
            // Fixing the height to the full measured content lets a scrolling parent show every
            // row. This needs layoutParams to be set already.
            params.height = measuredHeight
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun setExpanded(expanded: Boolean) {
        // Takes effect at the next measure pass. Nothing here requests one.
        amsExpanded = expanded
    }
}
