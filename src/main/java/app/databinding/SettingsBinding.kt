/*
 * A view binding for the settings screen. It exposes the layout's single AMSSettingsView as
 * settingsView.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.settings.AMSSettingsView
import com.fenromex.app34559.R

/** Binding of layout fragment_settings.xml. */
class SettingsBinding(private val root: View, val settingsView: AMSSettingsView) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SettingsBinding {
            val root = inflater.inflate(R.layout.fragment_settings, parent, false)
            if (attachToParent) parent?.addView(root)
            // requireViewById throws if settings_view is not in the inflated layout, so the
            // failure happens here and not at first use.
            return SettingsBinding(root, ViewCompat.requireViewById<AMSSettingsView>(root, R.id.settings_view))
        }
    }
}
