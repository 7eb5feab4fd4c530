/*
 * Inflates the post-category layout and looks up four views by id: its title bar, the category
 * view, a Compose host and a plain ProgressBar. A fragment keeps the result and reaches the views
 * through its fields. The constructor does no lookup of its own, so inflate is the way to build
 * one from the layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R

/** Binding of layout fragment_post_category_compose.xml. */
class FragmentPostCategoryComposeBinding(private val root: View, val titleBarPage: AMSTitleBar, val custAllPagesView: AMSCategoryComposeView, val composeProgressBar: ComposeView, val progressBar: ProgressBar) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPostCategoryComposeBinding {
            // The parent supplies layout params without the root being attached; attachment
            // happens on the next line only when requested.
            val root = inflater.inflate(R.layout.fragment_post_category_compose, parent, false)
            if (attachToParent) parent?.addView(root)
            // requireViewById throws IllegalArgumentException if any of the four ids is missing,
            // so a layout mismatch fails at inflation.
            return FragmentPostCategoryComposeBinding(root, ViewCompat.requireViewById<AMSTitleBar>(root, R.id.title_bar_page), ViewCompat.requireViewById<AMSCategoryComposeView>(root, R.id.cust_all_pages_view), ViewCompat.requireViewById<ComposeView>(root, R.id.compose_progress_bar), ViewCompat.requireViewById<ProgressBar>(root, R.id.progress_bar))
        }
    }
}
