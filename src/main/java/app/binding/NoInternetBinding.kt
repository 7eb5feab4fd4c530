/*
 * A hand-written view binding for the no-internet screen. inflate builds the layout and looks up
 * its title bar by id, and the binding keeps both views for the fragment.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R

/** Binding of layout fragment_no_internet.xml. */
class NoInternetBinding(private val root: View, val titleBar: AMSTitleBar) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NoInternetBinding {
            // The root is always inflated unattached. It is added to parent only when
            // attachToParent is true and parent is non-null.
            val root = inflater.inflate(R.layout.fragment_no_internet, parent, false)
            if (attachToParent) parent?.addView(root)
            // requireViewById throws if title_bar is absent, so the field is never null.
            return NoInternetBinding(root, ViewCompat.requireViewById<AMSTitleBar>(root, R.id.title_bar))
        }
    }
}
