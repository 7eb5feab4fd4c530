/*
 * Inflates the launch-screen layout and keeps only its root view, because no child is looked up.
 */
package lc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.fenromex.app34559.R

/** Binding of layout fragment_launch_screen.xml. */
class LaunchScreenBinding(private val root: View) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LaunchScreenBinding {
            val root = inflater.inflate(R.layout.fragment_launch_screen, parent, false)
            // The root is attached to the parent only when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return LaunchScreenBinding(root)
        }
    }
}
