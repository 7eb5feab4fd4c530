/*
 * Inflates the language layout and looks up its single AMSLanguageView by id, so the screen can
 * put its content into that view.
 */
package lc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.language.AMSLanguageView
import com.fenromex.app34559.R

/** Binding of layout fragment_language.xml. */
class LanguageBinding(private val root: View, val amsLanguageView: AMSLanguageView) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LanguageBinding {
            val root = inflater.inflate(R.layout.fragment_language, parent, false)
            // The parent supplies layout params; the root is added to it only when attachToParent
            // is true.
            if (attachToParent) parent?.addView(root)
            // A missing id throws IllegalArgumentException here.
            return LanguageBinding(root, ViewCompat.requireViewById<AMSLanguageView>(root, R.id.ams_language_view))
        }
    }
}
