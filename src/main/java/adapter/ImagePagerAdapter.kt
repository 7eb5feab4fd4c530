/*
 * Builds one full-screen image page per URL for a RecyclerView-backed pager. The adapter creates
 * each page view in code, and onBindViewHolder asks Glide to load the URL for that position into
 * it. The page count always equals the number of URLs in images.
 */
package adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import callbacks.ImageAdapterListener
import com.bumptech.glide.Glide
import com.fenromex.app34559.R
import com.fenromex.app34559.network.response.Categories

/** One page per image URL, each loaded with Glide and fitted into the pager. */
class ImagePagerAdapter(
    val images: List<String>,
    val context: Context,
    val listener: ImageAdapterListener,
    val onCategoryClick: (Categories) -> Unit
) : RecyclerView.Adapter<ImagePagerAdapter.ImageHolder>() {

    /**
     * The holder's item view is the ImageView itself, so no layout is inflated and binding needs
     * no lookup.
     */
    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * Each page fills the pager in both directions.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ImageHolder(ImageView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        /**
         * FIT_CENTER scales the whole image to fit inside the page, keeping its aspect ratio, so
         * nothing is cropped.
         */
        scaleType = ImageView.ScaleType.FIT_CENTER
    })

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // The placeholder shows until the download finishes. Loading into a recycled holder's view
        // replaces Glide's earlier request for that view.
        Glide.with(context).load(images[position]).placeholder(R.drawable.img_placeholder).into(holder.imageView)
    }

    /**
     * An empty list gives a pager with no pages.
     */
    override fun getItemCount() = images.size
}
