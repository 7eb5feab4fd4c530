/*
 * Refresh callback for the compose page list. It flags loading, then checks for a Wi-Fi or
 * cellular network. Online, it resets the compose content and asks the listener to reload.
 * Offline, it shows the no-internet state. The loading flag is cleared at the end of the same
 * call.
 */
package app.pagelist

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableState
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import app.logging.AppLogger

class RefreshPageAction(val view: AMSPageListComposeView, val loading: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        loading.value = true
        AppLogger.debug("Base Library", "refresh")
        // viewContext and composeView must be non-null, or the !! throws.
        val context = view.viewContext!!
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = manager.activeNetwork
        var isNetworkAvailable = false
        if (activeNetwork != null) {
            val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
            if (networkCapabilities != null &&
                (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            ) {
                isNetworkAvailable = true
            }
        }

        if (isNetworkAvailable) {
            // Setting the content here replaces whatever composeView showed before, such as the
            // NoPostsContent that PageListLazyBuilder installs.
            view.composeView!!.setContent { PageListComposables.refreshContent() }
            view.listener?.reload()
        } else {
            view.showNoInternet()
        }
        loading.value = false
    }
}
