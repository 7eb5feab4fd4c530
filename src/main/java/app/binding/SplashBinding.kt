/*
 * A view binding for the splash screen. The code reaches no child views of the layout, so the
 * binding holds only the root.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.fenromex.app34559.R

/** Binding of layout fragment_splash.xml. */
class SplashBinding(private val root: View) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SplashBinding {
            // The layout is inflated without attaching and is added to parent only on request.
            val root = inflater.inflate(R.layout.fragment_splash, parent, false)
            if (attachToParent) parent?.addView(root)
            return SplashBinding(root)
        }
    }
}
