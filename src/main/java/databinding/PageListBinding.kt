/*
 * Inflates the page-list layout and looks up the page list view, a Compose host and a ProgressBar
 * by id. The constructor only stores what it receives, so inflate is how one is built from the
 * layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.custompages.AMSCustomPageListView
import com.fenromex.app34559.R

/** Binding of layout fragment_page_list.xml. */
class PageListBinding(private val root: View, val custAllPagesView: AMSCustomPageListView, val composeShimmer: ComposeView, val progressBar: ProgressBar) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PageListBinding {
            val root = inflater.inflate(R.layout.fragment_page_list, parent, false)
            // The root is added to the parent only when attachToParent is true; otherwise the
            // parent only provides layout params.
            if (attachToParent) parent?.addView(root)
            // A missing id makes requireViewById throw IllegalArgumentException here instead of
            // leaving a null field.
            return PageListBinding(root, ViewCompat.requireViewById<AMSCustomPageListView>(root, R.id.cust_all_pages_view), ViewCompat.requireViewById<ComposeView>(root, R.id.compose_shimmer), ViewCompat.requireViewById<ProgressBar>(root, R.id.progress_bar))
        }
    }
}
