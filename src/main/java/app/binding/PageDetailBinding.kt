/*
 * A hand-written view binding for the page detail screen. It holds the root, the title bar and the
 * text view that the page body is rendered into. inflate is the only builder, and it looks both
 * children up by id.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R

/** Binding of layout fragment_page_detail.xml. */
class PageDetailBinding(private val root: View, val titleBar: AMSTitleBar, val content: TextView) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PageDetailBinding {
            val root = inflater.inflate(R.layout.fragment_page_detail, parent, false)
            if (attachToParent) parent?.addView(root)
            // Both lookups throw IllegalArgumentException when an id is missing from the layout,
            // so a built binding never holds a null view.
            return PageDetailBinding(root, ViewCompat.requireViewById(root, R.id.page_detail_title_bar), ViewCompat.requireViewById(root, R.id.page_detail_content))
        }
    }
}
