/*
 * A RecyclerView that sets its own vertical layout and paging adapter, so a caller only has to
 * feed it PagingData through submitData. Each row is a padded TextView showing the item's title.
 * The text is empty when the item is a placeholder or has no title. SameItem lets the adapter diff
 * pages: rows match by id and are redrawn only when the title changed.
 */
package app.fullview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.ListItem

/** SubmitFragment's list: one row per ListItem with its title. */
class SubmitListView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private val rows = object : PagingDataAdapter<ListItem, ViewHolder>(SameItem) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val row = TextView(parent.context)
            // The padding is in raw pixels, not dp, so the spacing looks different at different
            // screen densities.
            row.setPadding(32, 32, 32, 32)
            return object : ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            (holder.itemView as TextView).text = getItem(position)?.title.orEmpty()
        }
    }

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = rows
    }

    /**
     * Suspends while this PagingData is being presented, so it has to be called from a coroutine.
     */
    suspend fun submitData(data: PagingData<ListItem>) = rows.submitData(data)

    private object SameItem : DiffUtil.ItemCallback<ListItem>() {
        // Two items whose ids are both null count as the same item.
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem.id == newItem.id && oldItem.title == newItem.title
    }
}
