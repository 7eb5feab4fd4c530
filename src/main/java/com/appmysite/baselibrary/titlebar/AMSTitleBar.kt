/*
 * Builds a fixed row of left icon, weighted heading and right icon, keeping each button's type in
 * a field next to its view. The click listeners are set once in init and read those fields at tap
 * time. As a result, setLeftButton or setRightButton changes what the listener receives without
 * re-registering. The listener is optional, and each setTitleBarListener call replaces it.
 */
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenromex.app34559.R
import com.fenromex.app34559.ui.titlebar.TitleBarListener

/**
 * Title bar with a left button, a heading and a right button. A tap on a shown button reaches the
 * listener with the button's current type; a button set to NONE is hidden.
 */
class AMSTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    enum class LeftButton { BACK, MENU, NONE }

    enum class RightButton { SEARCH, NONE }

    private var listener: TitleBarListener? = null
    /**
     * These defaults match the setLeftButton and setRightButton calls at the end of init.
     */
    private var leftButton = LeftButton.BACK
    private var rightButton = RightButton.NONE
    private val leftView = ImageView(context)
    private val headingView = TextView(context)
    private val rightView = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // At density 3, 56 dp is 168 px.
        minimumHeight = dp(56)
        setBackgroundColor(Color.WHITE)
        val pad = dp(8)
        setPadding(pad, 0, pad, 0)
        headingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        headingView.setTextColor(Color.BLACK)
        headingView.setPadding(pad, 0, pad, 0)
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Width 0 with weight 1 lets the heading take all the space between the buttons.
        addView(headingView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Reads the field at tap time, not the value at registration.
        leftView.setOnClickListener { listener?.onLeftButtonClick(leftButton) }
        rightView.setOnClickListener { listener?.onRightButtonClick(rightButton) }
        // Applies the defaults to the views: the back icon shows and the right view starts hidden.
        setLeftButton(LeftButton.BACK)
        setRightButton(RightButton.NONE)
    }

    fun setTitleBarListener(listener: TitleBarListener) {
        this.listener = listener
    }

    fun setTitleBarHeading(heading: String) {
        headingView.text = heading
    }

    /** Shows or hides the whole bar (View.VISIBLE, View.GONE, ...). */
    fun setTitleVisibility(visibility: Int) {
        this.visibility = visibility
    }

    fun setLeftButton(button: LeftButton) {
        leftButton = button
        when (button) {
            LeftButton.BACK -> show(leftView, R.drawable.ams_ic_back, "Back")
            LeftButton.MENU -> show(leftView, R.drawable.ams_ic_menu, "Menu")
            // A GONE view takes no taps, so NONE never reaches the listener.
            LeftButton.NONE -> leftView.visibility = View.GONE
        }
    }

    fun setRightButton(button: RightButton) {
        rightButton = button
        when (button) {
            RightButton.SEARCH -> show(rightView, R.drawable.ams_ic_search, "Search")
            RightButton.NONE -> rightView.visibility = View.GONE
        }
    }

    private fun show(view: ImageView, icon: Int, description: String) {
        view.setImageResource(icon)
        view.contentDescription = description
        // Restores visibility, so a button hidden by NONE comes back when it is set again.
        view.visibility = View.VISIBLE
    }

    /**
     * The result truncates toward zero: 8 dp at density 1.33 gives 10 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}
