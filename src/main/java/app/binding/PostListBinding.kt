/*
 * A view binding for the post list screen. inflate builds fragment_post_list and resolves three
 * children: the title bar, the filter button and the ComposeView that the paging list is drawn in.
 * PostListComposeFragment then wires each one up.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R

/** Binding of layout fragment_post_list.xml. */
class PostListBinding(private val root: View, val titleBar: AMSTitleBar, val filterButton: Button, val postListView: ComposeView) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PostListBinding {
            // Passing parent while not attaching still gives the root layout params from parent.
            // Attaching is left to the caller.
            val root = inflater.inflate(R.layout.fragment_post_list, parent, false)
            if (attachToParent) parent?.addView(root)
            return PostListBinding(root, ViewCompat.requireViewById(root, R.id.post_list_title_bar), ViewCompat.requireViewById(root, R.id.post_list_filter), ViewCompat.requireViewById(root, R.id.post_list_view))
        }
    }
}
