package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.pagelist.AnalyticsConnectionListener
import app.pagelist.PageListListener

/**
 * Page list with pull-to-refresh; a refresh is handled by AnalyticsConnectionListener, which asks
 * the listener to reload when online and shows the status image in place of the list when offline.
 */
class AMSCustomPageListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val viewContext: Context? = context
    val swipeRefreshLayout: SwipeRefreshLayout? = SwipeRefreshLayout(context)
    val pageItemsRecycler = RecyclerView(context)
    val statusImage: ImageView? = ImageView(context)
    var listener: PageListListener? = null

    init {
        pageItemsRecycler.layoutManager = LinearLayoutManager(context)
        swipeRefreshLayout!!.addView(pageItemsRecycler)
        swipeRefreshLayout.setOnRefreshListener(AnalyticsConnectionListener(this))
        addView(swipeRefreshLayout)
        statusImage!!.visibility = GONE
        addView(statusImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
