/*
 * A view binding for the chat screen. It exposes the title bar and the LinearLayout that
 * ChatFragment fills with one text row per active support module.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R

/** Binding of layout fragment_chat.xml. */
class ChatBinding(private val root: View, val chatTitleBar: AMSTitleBar, val chatModules: LinearLayout) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChatBinding {
            // The binding is built unattached because a fragment returns its root from
            // onCreateView and the fragment manager attaches it.
            val root = inflater.inflate(R.layout.fragment_chat, parent, false)
            if (attachToParent) parent?.addView(root)
            return ChatBinding(root, ViewCompat.requireViewById<AMSTitleBar>(root, R.id.chat_title_bar), ViewCompat.requireViewById<LinearLayout>(root, R.id.chat_modules))
        }
    }
}
