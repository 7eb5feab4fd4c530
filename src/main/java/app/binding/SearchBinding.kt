/*
 * A view binding for the search screen. It holds the title bar and the search input field, and
 * inflate is the only way to build it.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R

/** Binding of layout fragment_search.xml. */
class SearchBinding(private val root: View, val titleBar: AMSTitleBar, val searchInput: EditText) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SearchBinding {
            val root = inflater.inflate(R.layout.fragment_search, parent, false)
            if (attachToParent) parent?.addView(root)
            // A missing search_title_bar or search_input id makes requireViewById throw, so both
            // views are always present.
            return SearchBinding(root, ViewCompat.requireViewById(root, R.id.search_title_bar), ViewCompat.requireViewById(root, R.id.search_input))
        }
    }
}
