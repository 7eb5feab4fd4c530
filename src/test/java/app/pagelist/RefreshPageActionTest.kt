/*
 * Checks that RefreshPageAction on an AMSPageListComposeView calls the listener's loadContent only
 * when the active network reports a transport the view accepts. It also checks that the loading
 * state it is given ends false in both cases.
 */
package app.pagelist

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import app.pagelist.Category as AMSPageListValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(AndroidJUnit4::class)
class RefreshPageActionTest {
    /**
     * Only loadContent records anything, so calls lists exactly the reloads.
     */
    private val calls = mutableListOf<String>()
    private val listener = object : PageListListener {
        override fun onBackPressed() {}
        override fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton) {}
        override fun onRightButtonClick() {}
        override fun onEmptyState() {}
        override fun loadContent() { calls += "load" }
        override fun openPage(positionItem: AMSPageListValue) {}
        override fun onArrowClicked(positionItem: AMSPageListValue) {}
    }

    /**
     * Builds a fresh activity and view on each call and registers capabilities holding the given
     * transport (none when null) for the active network. It then invokes the action once and
     * returns the loading flag afterwards.
     */
    private fun refresh(transport: Int?): Boolean {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = AMSPageListComposeView(activity).also { activity.setContentView(it); it.setPageListener(listener) }
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        if (transport != null) shadowOf(caps).addTransportType(transport)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // The flag starts false, and both tests assert it is still false after invoke.
        val loading = mutableStateOf(false)
        RefreshPageAction(view, loading).invoke()
        return loading.value
    }

    @Test fun onlineRefreshReloadsThroughTheListener() {
        assertFalse(refresh(NetworkCapabilities.TRANSPORT_WIFI))
        assertEquals(listOf("load"), calls)
    }

    /**
     * Bluetooth is a real transport type, yet no load call is recorded, so the view counts only
     * some transports as online.
     */
    @Test fun otherTransportCountsAsOfflineAndDoesNotReload() {
        assertFalse(refresh(NetworkCapabilities.TRANSPORT_BLUETOOTH))
        assertEquals(emptyList<String>(), calls)
    }
}
