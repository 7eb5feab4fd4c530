/*
 * Builds, from top to bottom, a title bar, a top ad container, a weighted content area and a
 * bottom ad container. The content area is a FrameLayout that stacks the refreshable RecyclerView,
 * the ComposeView statusView and a centred status ImageView. Title bar and row taps are forwarded
 * to the PageListListener, and are dropped while none is set. setPageList and showStatus switch
 * between the list and the status image, and both clear statusView.
 */
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.pagelist.AnalyticsConnectionListener
import app.pagelist.PageListListener
import app.pagelist.PageListState
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R
import com.fenromex.app34559.ui.titlebar.TitleBarListener
import app.pagelist.Category as AMSPageListValue

/**
 * Page list screen view: title bar, top and bottom ad containers, and the list of pages with
 * pull-to-refresh. A refresh is handled by AnalyticsConnectionListener, which asks the listener to
 * reload when online and shows the status image in place of the list when offline. statusView holds
 * what the host draws while the pages load.
 */
class AMSCustomPageListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val viewContext: Context? = context
    val topAdView = LinearLayout(context)
    val bottomAdView = LinearLayout(context)
    val swipeRefreshLayout: SwipeRefreshLayout? = SwipeRefreshLayout(context)
    val pageItemsRecycler = RecyclerView(context)
    val statusImage: ImageView? = ImageView(context)
    val statusView: ComposeView? = ComposeView(context)
    /**
     * Read at tap time, not at bind time, so a listener set after setPageList still receives the
     * clicks.
     */
    var listener: PageListListener? = null
    private val titleBar = AMSTitleBar(context)

    init {
        orientation = VERTICAL
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                listener?.onLeftButtonClick(leftButton)
            }

            // The right button's type is dropped, because the listener's onRightButtonClick takes
            // no argument.
            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
                listener?.onRightButtonClick()
            }
        })
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(topAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val content = FrameLayout(context)
        pageItemsRecycler.layoutManager = LinearLayoutManager(context)
        swipeRefreshLayout!!.addView(pageItemsRecycler)
        // The handler receives this view, which gives it the refresh layout, the status image and
        // the listener.
        swipeRefreshLayout.setOnRefreshListener(AnalyticsConnectionListener(this))
        content.addView(swipeRefreshLayout)
        // FrameLayout draws later children on top. So content set in statusView covers the list,
        // and the status image draws above both.
        content.addView(statusView)
        statusImage!!.visibility = GONE
        content.addView(statusImage, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Height 0 with weight 1 gives the content all the height left after the title bar and
        // both ad containers.
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitleHeading(title: String) {
        titleBar.setTitleBarHeading(title)
    }

    fun setLeftButton(button: AMSTitleBar.LeftButton) {
        titleBar.setLeftButton(button)
    }

    fun setPageListener(listener: PageListListener) {
        this.listener = listener
    }

    /** Shows the pages: a tap on a row opens its page, a tap on the arrow of a page with children opens them. */
    fun setPageList(pages: MutableList<AMSPageListValue>, state: PageListState) {
        // Empty content removes any loading placeholder the host drew, so it no longer covers the
        // list.
        statusView!!.setContent {}
        statusImage!!.visibility = GONE
        pageItemsRecycler.visibility = VISIBLE
        // A new adapter on every call rebinds all rows. The new list is not diffed against the old
        // one.
        pageItemsRecycler.adapter = PageAdapter(pages)
    }

    fun showErrorView() {
        showStatus(R.drawable.img_timeout)
    }

    fun showNoInternetView() {
        showStatus(R.drawable.img_no_internet)
    }

    /**
     * Only one of the status image and the list is visible at a time: here the image, and in
     * setPageList the list.
     */
    private fun showStatus(image: Int) {
        statusView!!.setContent {}
        statusImage!!.setImageResource(image)
        statusImage.visibility = VISIBLE
        pageItemsRecycler.visibility = GONE
    }

    private inner class PageAdapter(val pages: List<AMSPageListValue>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = pages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LinearLayout(parent.context)
            row.gravity = Gravity.CENTER_VERTICAL
            // 48 dp converted to pixels with the display density. For example, at density 3 the
            // minimum height is 144 px.
            row.minimumHeight = (48 * resources.displayMetrics.density).toInt()
            // Width 0 with weight 1 lets the title take the row's free width, which pushes the
            // arrow to the end.
            row.addView(TextView(parent.context), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            row.addView(ImageView(parent.context).apply { setImageResource(R.drawable.ic_arrow_next) })
            // A match-parent width makes each row span the list, so a tap anywhere on it reaches
            // the row's click listener.
            row.layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(row) {}
        }

        /**
         * Child 0 is the title and child 1 is the arrow, in the order onCreateViewHolder added
         * them.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val page = pages[position]
            val row = holder.itemView as LinearLayout
            (row.getChildAt(0) as TextView).text = page.title
            val arrow = row.getChildAt(1)
            // The arrow is hidden when children is null or empty. A gone view takes no taps, so
            // its listener never fires in that case.
            arrow.visibility = if (page.children.isNullOrEmpty()) GONE else VISIBLE
            arrow.setOnClickListener { listener?.onArrowClicked(page) }
            // Both listeners are set again on every bind, so a recycled row opens the page now at
            // its position.
            row.setOnClickListener { listener?.openPage(page) }
        }
    }
}
