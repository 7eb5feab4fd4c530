/*
 * Inflates the getting-started layout and looks up its skip text and continue button by id, for
 * the screen that sets their click handlers. The constructor only stores the views.
 */
package lc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.fenromex.app34559.R

/** Binding of layout fragment_getting_started.xml. */
class GettingStartedBinding(private val root: View, val txtSkip: TextView, val btnContinue: Button) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GettingStartedBinding {
            val root = inflater.inflate(R.layout.fragment_getting_started, parent, false)
            // The root joins the parent only when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            // requireViewById throws IllegalArgumentException if either id is missing from the
            // layout.
            return GettingStartedBinding(root, ViewCompat.requireViewById<TextView>(root, R.id.txt_skip), ViewCompat.requireViewById<Button>(root, R.id.btn_continue))
        }
    }
}
