/*
 * A FrameLayout that stacks a SwipeRefreshLayout, which wraps a vertical RecyclerView, and a
 * status ImageView that is centred above it and hidden at first. The refresh listener is a
 * CategoryListHandler given this view, which lets it reach the recycler, status image and refresh
 * layout through the public fields. No adapter is set here.
 */
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.pagelist.CategoryListHandler

/**
 * Category list with pull-to-refresh; a refresh is handled by CategoryListHandler, which shows the
 * status image in place of the list when offline.
 */
class AMSCustomCategoryListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val viewContext: Context? = context
    val swipeRefreshLayout: SwipeRefreshLayout? = SwipeRefreshLayout(context)
    val pageItemsRecycler = RecyclerView(context)
    val statusImage: ImageView? = ImageView(context)

    init {
        pageItemsRecycler.layoutManager = LinearLayoutManager(context)
        // The recycler has to sit inside the SwipeRefreshLayout for the pull gesture to act on it.
        swipeRefreshLayout!!.addView(pageItemsRecycler)
        swipeRefreshLayout.setOnRefreshListener(CategoryListHandler(this))
        addView(swipeRefreshLayout)
        statusImage!!.visibility = GONE
        // It is added after the refresh layout, so when made visible the image draws above the
        // list.
        addView(statusImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
