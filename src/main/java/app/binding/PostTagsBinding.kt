/*
 * A view binding for the tags screen that also acts as that screen's PagesViewState. Besides the
 * root, it holds the title bar, the category compose view that lists all tags, and a second
 * ComposeView. Through contentView it points the shared page-state handling at the tags view.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.ui.common.PagesViewState
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R

/** Binding of layout fragment_post_tags.xml. */
class PostTagsBinding(private val root: View, val titleBar: AMSTitleBar, val allTagsView: AMSCategoryComposeView, val custView: ComposeView) : ViewBinding, PagesViewState {
    override fun getRoot() = root

    /** Failed tag loads show their image in the tags view. */
    override val contentView get() = allTagsView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PostTagsBinding {
            val root = inflater.inflate(R.layout.fragment_post_tags, parent, false)
            if (attachToParent) parent?.addView(root)
            // Each child is found by id with requireViewById, which throws when an id is missing.
            // Once built, every field is therefore non-null.
            return PostTagsBinding(root, ViewCompat.requireViewById<AMSTitleBar>(root, R.id.title_bar), ViewCompat.requireViewById<AMSCategoryComposeView>(root, R.id.all_tags_view), ViewCompat.requireViewById<ComposeView>(root, R.id.cust_view))
        }
    }
}
