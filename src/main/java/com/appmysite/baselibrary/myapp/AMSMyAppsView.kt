/*
 * Builds a header bar, a search row, a list/grid switch, an empty-state panel and a RecyclerView
 * inside a SwipeRefreshLayout. Two paging adapters are kept, and their data reaches them from
 * outside through the public mainListAdapter and mainGridAdapter. The shown field names the
 * adapter on screen; search, clear and pull-to-refresh each tell the listener first and then
 * refresh only that adapter. Load-state changes drive the refresh spinner and the empty panel, but
 * only those of the shown adapter.
 */
package com.appmysite.baselibrary.myapp

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.fenromex.app34559.R
import myapps.MyAppItem
import myapps.MyAppsListener

/**
 * The signed-in user's apps, as a list or a grid, each fed by its own paging adapter. A bar offers
 * back (to the current app), logout, search and the list/grid switch; pulling down refreshes, and
 * an empty or failed load offers a retry and the website.
 */
class AMSMyAppsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var listener: MyAppsListener? = null
    /**
     * Both adapters exist for the view's whole life, so switching between them keeps each one's
     * paged data.
     */
    val mainListAdapter = AppsAdapter(false)
    val mainGridAdapter = AppsAdapter(true)
    /**
     * Starts as the list adapter, matching the adapter and layout manager set in init.
     */
    private var shown = mainListAdapter
    /**
     * 8 dp in pixels, shared by rows, texts and cells.
     */
    private val pad = (8 * resources.displayMetrics.density).toInt()
    private val recycler = RecyclerView(context)
    private val refresh = SwipeRefreshLayout(context)
    private val search = EditText(context)
    private val empty = LinearLayout(context)

    init {
        orientation = VERTICAL
        addView(row(button("Back") { listener?.checkCredentials() }, text("My apps", 18f, 1f),
            button("Logout") { listener?.logout() }))
        search.hint = "Search"
        search.isSingleLine = true
        search.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // The action id and event are ignored, so any editor action submits the search; returning
        // true consumes it.
        search.setOnEditorActionListener { _, _, _ ->
            listener?.onSearchTextChanged(search.text.toString())
            shown.refresh()
            true
        }
        search.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        // Clear empties the field first, so neither the listener nor the refresh sees the old
        // search text.
        addView(row(search, button("Clear") {
            search.setText("")
            listener?.clearSearch()
            shown.refresh()
        }))
        addView(row(button("List") { show(mainListAdapter) }, button("Grid") { show(mainGridAdapter) }))
        empty.orientation = VERTICAL
        empty.gravity = Gravity.CENTER_HORIZONTAL
        empty.visibility = View.GONE
        empty.addView(text("No apps", 16f, 0f))
        // This Refresh button only asks the listener; unlike pull-to-refresh, it does not refresh
        // the adapter itself.
        empty.addView(row(button("Refresh") { listener?.refreshApps() }, button("Website") { listener?.openWebsite() }))
        addView(empty)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = mainListAdapter
        refresh.addView(recycler)
        // The listener hears of the pull before the shown adapter reloads; the spinner is stopped
        // by the load-state listener below.
        refresh.setOnRefreshListener {
            listener?.onPullRefresh()
            shown.refresh()
        }
        addView(refresh, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        for (adapter in listOf(mainListAdapter, mainGridAdapter)) {
            // Both adapters report load states, and the check below drops those of the hidden one,
            // so it cannot toggle the spinner or the empty panel.
            adapter.addLoadStateListener { states ->
                if (adapter !== shown) return@addLoadStateListener
                val loaded = states.refresh
                // Stops the spinner once the refresh state is NotLoading or Error.
                if (loaded !is LoadState.Loading) refresh.isRefreshing = false
                // The empty panel shows after a failed refresh, or after a finished one with no
                // items. For example, NotLoading with itemCount 0 shows it, while Loading hides
                // it.
                empty.visibility =
                    if (loaded is LoadState.Error || (loaded is LoadState.NotLoading && adapter.itemCount == 0)) View.VISIBLE else View.GONE
            }
        }
    }

    fun setListener(listener: MyAppsListener) {
        this.listener = listener
    }

    private fun show(adapter: AppsAdapter) {
        shown = adapter
        // The layout manager matches the adapter: 3 columns for the grid, one item per row for the
        // list.
        recycler.layoutManager = if (adapter.grid) GridLayoutManager(context, 3) else LinearLayoutManager(context)
        recycler.adapter = adapter
        if (adapter.grid) listener?.setupGridView() else listener?.setupListView()
    }

    private fun row(vararg views: View): LinearLayout {
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(pad, 0, pad, 0)
        views.forEach { row.addView(it) }
        return row
    }

    private fun button(label: String, onClick: () -> Unit): Button {
        val button = Button(context)
        button.text = label
        button.setOnClickListener { onClick() }
        return button
    }

    private fun text(label: String?, size: Float, weight: Float): TextView {
        val view = TextView(context)
        view.text = label.orEmpty()
        view.textSize = size
        view.setTextColor(Color.BLACK)
        view.setPadding(pad, pad, pad, pad)
        // A positive weight gives the text zero width plus the leftover room, as for the My apps
        // title between Back and Logout; a weight of 0 keeps the default params.
        if (weight > 0f) view.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, weight)
        return view
    }

    /** One app per row (list) or per cell (grid): its icon and name; a tap opens it. */
    inner class AppsAdapter(val grid: Boolean) : PagingDataAdapter<MyAppItem, RecyclerView.ViewHolder>(SameApp) {
        /**
         * Cells are built in code, with the image as child 0 and the name as child 1, and
         * onBindViewHolder reads them by these positions. The image is 6 pad, 48 dp, square.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val cell = LinearLayout(parent.context)
            cell.orientation = if (grid) VERTICAL else HORIZONTAL
            cell.gravity = if (grid) Gravity.CENTER_HORIZONTAL else Gravity.CENTER_VERTICAL
            cell.setPadding(pad, pad, pad, pad)
            cell.addView(ImageView(parent.context), LayoutParams(pad * 6, pad * 6))
            cell.addView(text(null, 14f, 0f))
            cell.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // getItem returns null for a paging placeholder that has not loaded yet; the holder
            // then keeps whatever it showed before.
            val item = getItem(position) ?: return
            val cell = holder.itemView as LinearLayout
            Glide.with(cell).load(item.imageUrl).placeholder(R.drawable.ams_site_icon).into(cell.getChildAt(0) as ImageView)
            (cell.getChildAt(1) as TextView).text = item.appName.orEmpty()
            // Each bind replaces the click listener, so a reused cell opens its current item.
            cell.setOnClickListener { listener?.onAppClick(item) }
        }
    }

    /**
     * clientId decides identity. A change to the name or image URL under the same clientId rebinds
     * the row; changes to other fields do not.
     */
    private object SameApp : DiffUtil.ItemCallback<MyAppItem>() {
        override fun areItemsTheSame(oldItem: MyAppItem, newItem: MyAppItem) = oldItem.clientId == newItem.clientId

        override fun areContentsTheSame(oldItem: MyAppItem, newItem: MyAppItem) =
            oldItem.clientId == newItem.clientId && oldItem.appName == newItem.appName && oldItem.imageUrl == newItem.imageUrl
    }
}
