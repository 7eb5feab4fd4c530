/*
 * Starts HomeActivity against a CmsServer listening on the port of the app's cms_base_url. It
 * checks that each bottom bar item puts its own fragment into R.id.container with the fromBottom
 * argument set to true.
 */
package com.fenromex.app34559.ui.activities

import android.os.Looper.getMainLooper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.cms.CmsSettingsManager
import app.config.AppConfig
import app.fullview.PageListFragment
import app.fullview.PostCategoryComposeFragment
import app.fullview.PostTagsFragment
import app.fullview.SettingsFragment
import cmsserver.CmsServer
import com.fenromex.app34559.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class HomeActivityTest {
    private lateinit var cms: CmsServer

    @Before fun start() {
        AppConfig.environment = "test"
        // The splash has made the settings manager before the home screen opens.
        CmsSettingsManager.instance = CmsSettingsManager()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The port is taken from the same URL the app calls.
        cms = CmsServer().start(app.getString(R.string.cms_base_url).toHttpUrl().port)
    }

    @After fun stop() = cms.stop()

    @Test fun theBottomBarSwitchesBetweenItsScreens() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_bar)
        // Pairs each menu item id with the fragment class it must show.
        val screens = listOf(R.id.nav_pages to PageListFragment::class.java, R.id.nav_categories to PostCategoryComposeFragment::class.java,
            R.id.nav_tags to PostTagsFragment::class.java, R.id.nav_settings to SettingsFragment::class.java)
        // Walks the items in reverse, so every selection in the loop differs from the one before
        // it.
        for ((item, screen) in screens.reversed()) {
            bar.selectedItemId = item
            // Idling lets the fragment transaction commit before the container is looked up.
            shadowOf(getMainLooper()).idle()
            val shown = activity.supportFragmentManager.findFragmentById(R.id.container)!!
            assertEquals(screen, shown.javaClass)
            // requireArguments() throws if the fragment was created without arguments.
            assertTrue(shown.requireArguments().getBoolean("fromBottom"))
        }
    }
}
