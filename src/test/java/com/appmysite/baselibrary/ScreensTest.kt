/*
 * Inflates several screen layouts and bindings to check that they build with their base-library
 * views. It also attaches TermsWebFragment to an activity under a Wi-Fi connection and checks that
 * its web view loads the URL it was given.
 */
package com.appmysite.baselibrary

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.binding.NoInternetBinding
import app.databinding.SettingsBinding
import app.databinding.TermsBinding
import app.fullview.TermsWebFragment
import com.appmysite.baselibrary.myapp.AMSMyAppsView
import com.appmysite.baselibrary.posts.AMSFilterComposeView
import com.fenromex.app34559.R
import com.fenromex.app34559.databinding.FragmentMultiSiteBinding
import lc.LanguageBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(AndroidJUnit4::class)
class ScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test fun everyScreenLayoutInflatesItsBaseLibraryViews() {
        val inflater = LayoutInflater.from(context)
        // Each inflate throws if its layout can't be built; the results are not otherwise checked.
        NoInternetBinding.inflate(inflater, null, false)
        FragmentMultiSiteBinding.inflate(inflater, null, false)
        SettingsBinding.inflate(inflater, null, false)
        LanguageBinding.inflate(inflater, null, false)
        TermsBinding.inflate(inflater, null, false)
        // The ids must resolve to the expected base-library view classes.
        assertTrue(inflater.inflate(R.layout.fragment_filter, null).findViewById<View>(R.id.category_items) is AMSFilterComposeView)
        assertTrue(inflater.inflate(R.layout.fragment_my_apps, null).findViewById<View>(R.id.ams_my_app) is AMSMyAppsView)
    }

    @Test fun termsScreenLoadsItsUrlIntoTheWebViewWithProgressShown() {
        // Wi-Fi is registered for the active network before the fragment starts, so the fragment
        // sees the device as online.
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TermsWebFragment().apply { arguments = Bundle().apply { putString("url", "127.0.0.1/terms") } }
        // commitNow runs the fragment's lifecycle synchronously, and idling the looper then runs
        // any work it posted.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("http://127.0.0.1/terms", fragment.webViewCus.url)
        // The shadow's lastLoadedUrl confirms loadUrl was called with that URL, not just stored on
        // the wrapper.
        assertEquals("http://127.0.0.1/terms", shadowOf(fragment.webViewCus.webView).lastLoadedUrl)
        // The progress bar is still visible right after the load starts.
        assertEquals(View.VISIBLE, fragment.webViewCus.progressBar!!.visibility)
    }
}
