/*
 * Tests the terms web screen and the chat screen inside SettingsTestSupport.Host, with settings
 * stored from the local CmsServer. Terms loads its "url" argument only when the connectivity
 * shadow reports a usable network. Chat lists its support rows and opens a VIEW intent for the one
 * tapped.
 */
package app.fullview

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.core.os.bundleOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.fullview.SettingsTestSupport.Host
import app.fullview.SettingsTestSupport.click
import app.fullview.SettingsTestSupport.context
import app.fullview.SettingsTestSupport.show
import app.fullview.SettingsTestSupport.texts
import cmsserver.CmsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(AndroidJUnit4::class)
class TermsAndChatTest {
    private lateinit var server: CmsServer
    private lateinit var activity: Host

    @Before fun start() {
        server = SettingsTestSupport.startServer()
        SettingsTestSupport.storeSettings()
        activity = Robolectric.buildActivity(Host::class.java).setup().get()
    }

    @After fun stop() = server.stop()

    private fun terms() = show(activity, TermsWebFragment().apply { arguments = bundleOf("url" to "app.example/terms") }) as TermsWebFragment

    @Test fun termsLoadsItsUrlInTheWebViewOnWifiOrCellular() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        // The active network is given Wi-Fi transport, so the screen treats the device as online.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        val fragment = terms()
        assertEquals("http://app.example/terms", shadowOf(fragment.webViewCus.webView).lastLoadedUrl)
        assertEquals(View.GONE, fragment.binding.imgTimeout.visibility)
        // Only the title bar's text is visible in the web view holder.
        assertEquals(listOf("Terms & Conditions"), texts(fragment.webViewCus))
    }

    @Test fun termsOfflineShowsTheTimeoutImageAndLoadsNothing() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With the default network marked inactive, the screen shows the timeout image and loads
        // no URL.
        shadowOf(cm).setDefaultNetworkActive(false)
        val fragment = terms()
        assertEquals(View.VISIBLE, fragment.binding.imgTimeout.visibility)
        assertNull(shadowOf(fragment.webViewCus.webView).lastLoadedUrl)
    }

    @Test fun chatListsTheActiveSupportModulesAndOpensTheTappedOnesLink() {
        val chat = show(activity, ChatFragment()) as ChatFragment
        // The title plus one row, the only active support module in the stored settings.
        assertEquals(listOf("Talk to us", "WhatsApp"), texts(chat.binding.root))
        click(chat.binding.root, "WhatsApp")
        val opened = shadowOf(activity).nextStartedActivity
        // Compares the intent action and data together as one pair.
        assertEquals(Intent.ACTION_VIEW to "https://wa.me/15550100", opened.action to opened.dataString)
    }
}
