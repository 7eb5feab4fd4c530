/*
 * Runs the app's first launch end to end against a local CmsServer on the port of cms_base_url.
 * MainActivity starts with client credentials in its intent. The splash fetches a token and the
 * settings, then routes to consent, the site list, the no-internet screen or HomeActivity. launch
 * builds HomeActivity itself when it is started and stops at any other started activity.
 * serveSettings replaces the settings response with an edited copy before a launch. Tests that
 * launch twice clear CmsSettingsManager.instance, so the second run reads preferences again.
 */
package app.fullview

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper.getMainLooper
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.paging.PagingSource
import app.cms.ApiServiceFactory
import app.cms.CmsSettingsManager
import app.listeners.SplashListener
import app.repository.AppRepository
import cmsserver.CmsServer
import com.fenromex.app34559.MainActivity
import com.fenromex.app34559.R
import com.fenromex.app34559.ui.activities.HomeActivity
import com.fenromex.app34559.ui.adapters.PostPagingSource
import com.fenromex.app34559.ui.adapters.TagspagingSource
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import mergemodel.MergeAppItem
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The first run of the app from its launcher: token, init and settings, launch screen, consent, site choice, home. */
@RunWith(AndroidJUnit4::class)
class SplashFlowTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    /**
     * The base settings JSON that serveSettings edits, read relative to the working directory.
     */
    private val settingsJson = File("stubs/cms-data/settings.json").readText()
    private lateinit var cms: CmsServer

    @Before fun start() {
        // A fixed ANDROID_ID, so each run sees the same device id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        cms = CmsServer().start(app.getString(R.string.cms_base_url).toHttpUrl().port)
    }

    @After fun stop() = cms.stop()

    private fun serveSettings(edit: JsonObject.() -> Unit) =
        cms.load("settings", JsonParser.parseString(settingsJson).asJsonObject.apply(edit).toString())

    private fun JsonObject.addOn(name: String) =
        getAsJsonObject("billing").getAsJsonObject("subscription_add_ons").getAsJsonObject(name)

    /**
     * Null when the activity is not MainActivity or its container holds no fragment.
     */
    private fun shown(activity: Activity): Fragment? =
        (activity as? MainActivity)?.supportFragmentManager?.findFragmentById(R.id.container)

    /** Starts MainActivity as the launcher does and runs the main looper, following started activities, until [done]. */
    private fun launch(done: (Activity) -> Boolean): Activity {
        // The extras carry the client id, secret and environment that MainActivity reads at start.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
            .putExtra("AmsClientID", "client-main").putExtra("AmsClientSecret", "secret-main").putExtra("AMSEnvironment", "test")
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // A 30 s real-time limit. The failure message names the current activity and its fragment.
        val end = System.currentTimeMillis() + 30_000
        while (!done(activity)) {
            assertTrue("still on ${activity.javaClass.simpleName} ${shown(activity)}", System.currentTimeMillis() < end)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            // Each round advances the looper 100 ms and sleeps 20 ms, then checks for a started
            // activity. If none was started, the loop goes round again.
            val next = shadowOf(activity).nextStartedActivity ?: continue
            // A start of anything but HomeActivity, such as MainActivity again after a site
            // choice, ends the run. done must already hold when it does.
            if (next.component?.className != HomeActivity::class.java.name) return activity.also { assertTrue(done(it)) }
            // HomeActivity is built from the started intent, and the next round tests done on it.
            activity = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        }
        return activity
    }

    private fun home(activity: Activity) = activity is HomeActivity

    @Test fun firstRunGetsATokenThenSettingsTakesTheDevicesStoreAndReachesHome() {
        launch(::home)
        // "0" is the default here, so any stored token passes.
        assertNotEquals("0", prefs.getString("masterToken", "0"))
        assertTrue(prefs.getString("settingsData", "0")!!.contains("settings-34559"))
        // The device is in the US: of the US, CA and FR stores, the US one is taken.
        assertEquals("client-us" to "1", prefs.getString("client_id", null) to prefs.getString("multiSite", null))
        // From the taken store on, every CMS call uses a token issued for that store's credentials.
        assertEquals(listOf("client-main", "client-us"), cms.requests.map { it.second }.distinct())
        // The post list and the paged tags load with the master token that the splash stored.
        val repository = AppRepository(ApiServiceFactory.createService())
        // A first-page load: no key, 20 items, no placeholders.
        val refresh = PagingSource.LoadParams.Refresh<Int>(null, 20, false)
        runBlocking {
            assertTrue(PostPagingSource(repository, hashMapOf(), object : SplashListener {}).load(refresh) is PagingSource.LoadResult.Page)
            assertTrue(TagspagingSource(repository, hashMapOf(), object : SplashListener {}).load(refresh) is PagingSource.LoadResult.Page)
        }
        // The app-open ads are kept in their position order.
        assertEquals(listOf("open-unit-1", "open-unit-2", "open-unit-3", "banner-unit-4"),
            JsonParser.parseString(prefs.getString("app_monetization_data", "[]")).asJsonArray.map { it.asJsonObject["androidAdUnitId"].asString })
    }

    /**
     * marked rewrites "icons/flat/" to "icons/kept/" in the stored settings. The marker survives a
     * launch that keeps the stored settings and disappears once the settings are fetched again
     * after init_updated_at changes.
     */
    @Test fun storedSettingsAreKeptWhileTheInitTimestampMatchesAndFetchedWhenItChanges() {
        launch(::home)
        val marked = { prefs.edit().putString("settingsData", prefs.getString("settingsData", "")!!.replace("icons/flat/", "icons/kept/")).commit() }
        marked(); CmsSettingsManager.instance = null
        launch(::home)
        assertTrue(prefs.getString("settingsData", "")!!.contains("icons/kept/"))
        serveSettings { addProperty("init_updated_at", "2026-12-15T08:00:00Z") }
        marked(); CmsSettingsManager.instance = null
        launch(::home)
        assertTrue(prefs.getString("settingsData", "")!!.contains("icons/flat/"))
    }

    @Test fun anInvalidMasterTokenIsReplaced() {
        launch(::home)
        // A token the server will not accept is stored before relaunching.
        prefs.edit().putString("masterToken", "stale-token").commit()
        CmsSettingsManager.instance = null
        launch(::home)
        assertNotEquals("stale-token", prefs.getString("masterToken", null))
    }

    @Test fun anUnreachableServerShowsTheNoInternetScreenAndBackClosesTheApp() {
        // The server is stopped before launch, so every request fails.
        cms.stop()
        val activity = launch { shown(it) is NoInternetFragment }
        (activity as MainActivity).onBackPressedDispatcher.onBackPressed()
        shadowOf(getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test fun theConsentFormShowsOnceWhenTheAddOnAsksForIt() {
        // Status 1 turns the consent form on.
        serveSettings { addOn("consent_form_feature").addProperty("status", 1) }
        val activity = launch { shown(it) is ConsentFragment }
        activity.findViewById<android.view.View>(R.id.consent_accept).performClick()
        assertEquals("1", prefs.getString("consentData", null))
        assertTrue(shadowOf(activity).nextStartedActivity.component!!.className == HomeActivity::class.java.name)
        CmsSettingsManager.instance = null
        // If the form showed again, launch would stop on it and never reach home, and the time
        // limit would fail the test.
        launch(::home)
    }

    @Test fun severalMatchingStoresOpenTheSiteListWhereAChoiceRestartsTheApp() {
        serveSettings {
            // Giving the second store country "us" makes two stores match the device, so the
            // splash shows the site list instead of taking one store.
            addOn("multisite_support_feature").getAsJsonObject("data").getAsJsonArray("multisite_connected_stores")[1].asJsonObject.addProperty("country_iso", "us")
        }
        val activity = launch { shown(it) is MultiSiteFragment }
        (shown(activity) as MultiSiteFragment).onMergeAppLogin(MergeAppItem().apply { clientId = "client-ca"; clientSecret = "secret-ca" })
        assertEquals("client-ca" to "secret-ca", prefs.getString("client_id", null) to prefs.getString("client_secret", null))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test fun theLaunchScreenGoesHomeEvenWithoutStoredSettings() {
        // No storeSettings call comes first, so the launch screen runs with no stored settings.
        val activity = Robolectric.buildActivity(SettingsTestSupport.Host::class.java).setup().get()
        SettingsTestSupport.show(activity, LaunchScreenFragment())
        // Two seconds of looper time covers the launch screen's delay before it opens home.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test fun aForcedUpdateWithNoUpdateAvailableGoesOnToHome() {
        // The test passes if launch still reaches HomeActivity within its time limit.
        serveSettings { getAsJsonObject("general1").addProperty("force_app_to_update_latest_version", 1) }
        launch(::home)
    }
}
