/*
 * Drives AuthActivity under Robolectric against a CmsServer started on the port of
 * ApiServiceFactory.BASE_URL, with an admin token already saved in the CMS_SHARED_PREFERENCES
 * file. The setup empties AppGlobals.adminToken, so seeing "admin-token-7" there later shows the
 * activity loaded the token from preferences. myApps opens the my-apps screen and waits for its
 * list to fill. views flattens a view tree, so tests can pick out the RecyclerView and buttons by
 * type and label.
 */
package com.fenromex.app34559.services

import android.content.Context
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.cms.ApiServiceFactory
import app.common.AppGlobals
import app.config.AppConfig
import app.fullview.GettingStartedFragment
import app.fullview.MyAppsFragment
import cmsserver.CmsServer
import com.fenromex.app34559.MainActivity
import com.fenromex.app34559.R
import com.fenromex.app34559.ui.activities.AuthActivity
import kotlinx.coroutines.job
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The sign-in screens: getting started from the start, my apps after the sign-in; choosing an app, logging out. */
@RunWith(AndroidJUnit4::class)
class AuthFlowTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * This is the same preferences file the assertions read the stored sign-in and client
     * credentials from.
     */
    private val prefs = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    private lateinit var server: CmsServer

    @Before fun start() {
        AppConfig.environment = "test"
        server = CmsServer().start(ApiServiceFactory.BASE_URL.toHttpUrl().port)
        AppGlobals.adminToken = ""
        // commit() writes synchronously, so the token is stored before any activity is built.
        prefs.edit().putString("admin_token", "admin-token-7").commit()
    }

    /**
     * Stops the server after every test, so the next setup can start it again on the same port.
     */
    @After fun stop() = server.stop()

    private fun myApps(): AuthActivity {
        // FromStartUp set to false selects the my-apps screen. Without the extra, the
        // getting-started screen appears, as the next test shows.
        val intent = Intent(context, AuthActivity::class.java).putExtra("FromStartUp", false)
        val activity = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        // single() fails if the screen has no RecyclerView or more than one.
        val list = views(activity.findViewById(R.id.ams_my_app)!!).filterIsInstance<RecyclerView>().single()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s until at least four apps are listed, idling the main looper so
        // results posted to it get applied. A timeout does not fail here; the callers' assertions
        // do.
        while ((list.adapter?.itemCount ?: 0) < 4 && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle(); Thread.sleep(20)
        }
        return activity
    }

    @Test fun fromStartUpShowsGettingStarted() {
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is GettingStartedFragment)
        assertEquals("Skip" to "Continue", activity.findViewById<TextView>(R.id.txt_skip).text.toString() to activity.findViewById<Button>(R.id.btn_continue).text.toString())
    }

    @Test fun choosingAnAppStoresItsCredentialsAndStartsTheApp() {
        val activity = myApps()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is MyAppsFragment)
        assertEquals("admin-token-7", AppGlobals.adminToken)
        val list = views(activity.findViewById(R.id.ams_my_app)!!).filterIsInstance<RecyclerView>().single()
        // measure(0, 0) passes UNSPECIFIED specs. The layout then creates the row views, so
        // getChildAt(1) is the second app.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.getChildAt(1).performClick()
        // Clicking the second app must store its client id and secret before MainActivity starts.
        assertEquals("client-us" to "secret-us", prefs.getString("client_id", null) to prefs.getString("client_secret", null))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test fun switchingBetweenListAndGridKeepsOneCollectionOfTheApps() {
        val activity = myApps()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as MyAppsFragment
        val buttons = views(activity.findViewById(R.id.ams_my_app)!!).filterIsInstance<Button>()
        // Switches the layout three times: Grid, then List, then Grid.
        for (label in listOf("Grid", "List", "Grid")) buttons.first { it.text == label }.performClick()
        shadowOf(getMainLooper()).idle()
        // Counts the active child jobs in both the fragment's scope and its view scope. Exactly
        // one means each switch left no earlier collection running.
        val collections = listOf(fragment.lifecycleScope, fragment.viewLifecycleOwner.lifecycleScope)
            .sumOf { scope -> scope.coroutineContext.job.children.count { it.isActive } }
        assertEquals(1, collections)
    }

    @Test fun logoutClearsTheSignInAndCredentialsAndReturnsToTheStart() {
        val activity = myApps()
        val logout = views(activity.findViewById(R.id.ams_my_app)!!).filterIsInstance<Button>().first { it.text == "Logout" }
        logout.performClick()
        // After logout the token is removed and both client credentials read "0".
        assertEquals(Triple(null, "0", "0"), Triple(prefs.getString("admin_token", null), prefs.getString("client_id", null), prefs.getString("client_secret", null)))
        assertEquals("", AppGlobals.adminToken)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The flags must equal exactly NEW_TASK plus CLEAR_TASK, so MainActivity starts on an
        // emptied back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(activity.isFinishing)
    }

    /**
     * Pre-order walk: the root itself first, then each child's subtree in child order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
