/*
 * A view binding for the submit screen. It exposes the layout's SubmitListView, a view type from
 * app.fullview, as listView.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.fullview.SubmitListView
import com.fenromex.app34559.R

/** Binding of layout fragment_submit.xml. */
class SubmitBinding(private val root: View, val listView: SubmitListView) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SubmitBinding {
            // The root is inflated against parent for its layout params, but it is added to parent
            // only when attachToParent asks.
            val root = inflater.inflate(R.layout.fragment_submit, parent, false)
            if (attachToParent) parent?.addView(root)
            return SubmitBinding(root, ViewCompat.requireViewById<SubmitListView>(root, R.id.list_view))
        }
    }
}
