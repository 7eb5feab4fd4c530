// Stand-in for AndroidX's androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding is served only
// from Google's Maven repository, not reachable here): the one member that generated bindings implement.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    val root: View
}
