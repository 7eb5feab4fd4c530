/*
 * Supplies GridView cells that each show one image from a list of paths, loaded by Glide with a
 * shimmer placeholder, center crop and rounded corners. getView reuses a recycled cell when given
 * one, otherwise inflates a new one, and on every call reapplies the aspect ratio before starting
 * the load.
 */
package app.gallery

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable
import com.fenromex.app34559.R

class GalleryAdapter(
    val galleryList: List<String>, val context: Context, val dimensionRatio: String
) : BaseAdapter() {
    /**
     * Fetched from the context on the first getView call and then kept for all later cells.
     */
    var inflater: LayoutInflater? = null
    override fun getCount(): Int {
        return galleryList.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        if (inflater == null) {
            inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }
        if (view == null) {
            // Inflated without a parent, so the layout params are set here to fill the cell in
            // both directions.
            view = inflater!!.inflate(R.layout.ams_grid_gallery, null)
            view.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        }
        val imageView = view.findViewById<ImageView>(R.id.img_gallery)
        val cv = view.findViewById<ConstraintLayout>(R.id.const_img_view)
        // Clones the container's current constraints, changes only the image's ratio and applies
        // them back; doing this on each call keeps recycled cells in line with dimensionRatio, a
        // ConstraintLayout ratio string such as 16:9.
        val constraintSet = ConstraintSet()
        constraintSet.clone(cv)
        constraintSet.getConstraint(R.id.img_gallery).layout.dimensionRatio = dimensionRatio
        constraintSet.applyTo(cv)
        val transformations: MutableList<Transformation<Bitmap>> = ArrayList()
        val path: String = galleryList.get(position)
        try {
            // MultiTransformation applies these in list order, so CenterCrop runs before RoundedCorners.
            transformations.add(CenterCrop())
            transformations.add(RoundedCorners(50))
            val shimmerBuilder =
                Shimmer.AlphaHighlightBuilder().setDuration(1800).setBaseAlpha(0.7f).setHighlightAlpha(0.6f)
                    .setDirection(Shimmer.Direction.LEFT_TO_RIGHT)
            // Starts the shimmer animation as soon as the drawable is shown, sweeping left to
            // right over 1800 ms.
            shimmerBuilder.setAutoStart(true)
            val shimmer = shimmerBuilder.build()
            val shimmerDrawable = ShimmerDrawable()
            shimmerDrawable.setShimmer(shimmer)
            Glide.with(context)
                .load(path)
                .transform(MultiTransformation(*transformations.toTypedArray()))
                .placeholder(shimmerDrawable)
                .error(R.drawable.img_placeholder)
                .fallback(R.drawable.img_placeholder)
                .into(imageView!!)
        } catch (e: Exception) {
            // Any exception, including the null assertion on a missing img_gallery view, is only
            // printed, and the cell is returned without a load request.
            e.printStackTrace()
        }
        return view
    }

}
