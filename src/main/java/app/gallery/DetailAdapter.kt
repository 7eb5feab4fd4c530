/*
 * Binds a list of image URLs or paths into RecyclerView rows, each hosting a ComposeView that
 * loads one image asynchronously through Coil and reports taps with the row position and view. The
 * padding, clip shape and expanded flag from the constructor apply identically to every item, and
 * each bind replaces the whole composition of the recycled holder.
 */
package app.gallery

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import app.logging.AppLogger
import coil.compose.rememberAsyncImagePainter
import com.fenromex.app34559.R

class DetailAdapter(
    val data: List<String>,
    val padding: Float,
    val shape: Shape,
    val expanded: Boolean,
    val spanCount: Int,
    val onItemClick: (position: Int, view: View) -> Unit
) : RecyclerView.Adapter<DetailAdapter.DetailViewHolder>() {

    override fun getItemCount(): Int = data.size

    /**
     * Inflates with attachToRoot false because RecyclerView adds the row to its parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.ams_detail_layout, parent, false)
        return DetailViewHolder(view)
    }

    override fun onBindViewHolder(holder: DetailViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val item = data[position]
        AppLogger.log("Base Library", "Position ---- $position")

        val column = if (spanCount == 1) {
            data.size / 1
        } else {
            val currentRow = position + 1
            val totalItemCount = data.size
            val isFullRow = totalItemCount % spanCount == 0
            val isLastItem = currentRow % spanCount
            if (isLastItem != 0 && isFullRow) totalItemCount / spanCount else totalItemCount / spanCount
        }

        // setContent replaces any earlier composition on a recycled view, so the image, click
        // handler and scaling always match the current position; the same placeholder drawable
        // shows while loading and on error.
        holder.composeView.setContent {
            Box {
                Image(
                    painter = rememberAsyncImagePainter(
                        model = item,
                        placeholder = painterResource(R.drawable.img_placeholder),
                        error = painterResource(R.drawable.img_placeholder)
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(padding.dp)
                        .clip(shape)
                        .clickable { onItemClick(position, holder.composeView) },
                    contentScale = if (expanded) ContentScale.Crop else ContentScale.FillHeight
                )
            }
        }
    }

    inner class DetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws if the inflated layout has no cv_main view, so a layout mismatch
         * fails when the holder is created rather than at bind time.
         */
        val composeView: ComposeView = view.requireViewById(R.id.cv_main)
    }

}
