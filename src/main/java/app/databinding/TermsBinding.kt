/*
 * A view binding for the terms screen. It holds an AMSSimpleWebView and an image view,
 * img_timeout, and both are looked up by id when the layout is inflated.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.webview.AMSSimpleWebView
import com.fenromex.app34559.R

/** Binding of layout fragment_terms.xml. */
class TermsBinding(private val root: View, val simpleWebview: AMSSimpleWebView, val imgTimeout: ImageView) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TermsBinding {
            val root = inflater.inflate(R.layout.fragment_terms, parent, false)
            if (attachToParent) parent?.addView(root)
            // Both lookups use requireViewById, so a layout missing either id throws here instead
            // of leaving a null field.
            return TermsBinding(root, ViewCompat.requireViewById<AMSSimpleWebView>(root, R.id.simple_webview), ViewCompat.requireViewById<ImageView>(root, R.id.img_timeout))
        }
    }
}
