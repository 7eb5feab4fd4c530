/*
 * Shows filter groups as headings with check boxes, in a scroll area above equal-width Reset and
 * Apply buttons. The check boxes write straight into the FilterItem objects in list, so Apply
 * passes that same list, with its current selections, to the listener. Rows are built only in
 * notifyDataSetChanged, which the host must call after assigning list.
 */
package com.appmysite.baselibrary.posts

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.fenromex.app34559.ui.filter.FilterItem
import com.fenromex.app34559.ui.filter.FilterItemListener

/**
 * Filter groups, each with its checkable items, over an apply and a reset button. Checking an
 * item sets its selected flag; apply hands the whole list to the listener. After changing list
 * the host calls notifyDataSetChanged to redraw.
 */
class AMSFilterComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var list: List<FilterItem> = arrayListOf()
    private var listener: FilterItemListener? = null
    private val groups = LinearLayout(context)

    init {
        orientation = VERTICAL
        groups.orientation = VERTICAL
        val scroll = ScrollView(context)
        scroll.addView(groups)
        // Height 0 with weight 1 gives the scroll area all the room left above the buttons.
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        val buttons = LinearLayout(context)
        // Reset only notifies the listener; the boxes change only when the host redraws.
        buttons.addView(button("Reset") { listener?.onReset() }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(button("Apply") { listener?.onFilterApplied(list) }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(buttons, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setFilterListener(listener: FilterItemListener) {
        this.listener = listener
    }

    fun notifyDataSetChanged() {
        groups.removeAllViews()
        // 16 dp in pixels, used for heading and check box padding.
        val pad = (16 * resources.displayMetrics.density).toInt()
        for (group in list) {
            val heading = TextView(context)
            heading.text = group.label
            heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            heading.setTextColor(Color.BLACK)
            heading.setPadding(pad, pad, pad, 0)
            groups.addView(heading)
            // A group with null items gets a heading and no boxes.
            for (item in group.items ?: listOf()) {
                val check = CheckBox(context)
                check.text = item.label
                // The initial state is set before the listener is attached, so it is not written
                // back to the item.
                check.isChecked = item.selected
                check.setPadding(pad, 0, pad, 0)
                check.setOnCheckedChangeListener { _, checked -> item.selected = checked }
                groups.addView(check)
            }
        }
    }

    private fun button(label: String, onClick: () -> Unit): Button {
        val button = Button(context)
        button.text = label
        button.setOnClickListener { onClick() }
        return button
    }
}
