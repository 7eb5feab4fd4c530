/*
 * Robolectric tests of the settings screen and the language screen. Before each test, the settings
 * are fetched from the local CmsServer and stored. Each test adds fragments to
 * SettingsTestSupport.Host, reads the visible texts with texts, and taps rows with click. The
 * compose rule drives the Compose list inside LanguageFragment. Order matters in start: the server
 * must run before storeSettings fetches from it, and settings must be stored before the activity
 * is built. stop restores the default locale and clears LanguageSettings.selectedLanguage, so a
 * language picked in one test does not change the texts of the next.
 */
package app.fullview

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import a3.LanguageSettings
import app.fullview.SettingsTestSupport.Host
import app.fullview.SettingsTestSupport.click
import app.fullview.SettingsTestSupport.context
import app.fullview.SettingsTestSupport.show
import app.fullview.SettingsTestSupport.storeSettings
import app.fullview.SettingsTestSupport.texts
import app.fullview.SettingsTestSupport.top
import cmsserver.CmsServer
import app.prefs.CmsPreferences
import com.fenromex.app34559.R
import com.fenromex.app34559.base.BaseActivity
import com.fenromex.app34559.ui.activities.EmptyActivity
import com.fenromex.app34559.ui.activities.HomeActivity
import java.time.Duration
import com.google.gson.JsonObject
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Settings screen and language change from the stand-in's settings. */
@RunWith(AndroidJUnit4::class)
class SettingsLanguageTest {
    /**
     * An empty compose rule launches no activity of its own. It finds the Compose content that
     * fragments put inside Host.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /** A screen of the app: applies the stored "langLocal" as the home screen does. */
    class LocaleHost : BaseActivity() {
        // setTheme runs before super.onCreate so the theme is in place before any view is
        // inflated.
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            // The language is applied before setContentView. The settings shown in this host then
            // use the stored locale, which is "fr" after the language test confirms Français.
            applyLanguage(CmsPreferences.get(this, "langLocal"))
            // R.id.container is the id that SettingsTestSupport.show adds fragments into.
            setContentView(FrameLayout(this).apply { id = R.id.container })
        }
    }

    private lateinit var server: CmsServer
    private lateinit var controller: ActivityController<Host>
    /**
     * Read through the controller on each use, so it stays the same Host after pause and resume.
     */
    private val activity get() = controller.get()

    @Before fun start() {
        // The server must be up first, because storeSettings fetches its token and settings over
        // HTTP.
        server = SettingsTestSupport.startServer()
        storeSettings()
        controller = Robolectric.buildActivity(Host::class.java).setup()
    }

    @After fun stop() {
        server.stop()
        // The language test changes the default locale. Resetting it keeps English texts for the
        // tests that follow.
        Locale.setDefault(Locale.US)
        LanguageSettings.selectedLanguage = ""
    }

    /**
     * Each call adds a new SettingsFragment, so a second call shows preferences saved after the
     * first.
     */
    private fun settings() = show(activity, SettingsFragment()).requireView()

    /**
     * Walks nested objects from the receiver. For example, obj("billing", "subscription_add_ons")
     * returns this["billing"]["subscription_add_ons"].
     */
    private fun JsonObject.obj(vararg path: String) = path.fold(this) { o, key -> o.getAsJsonObject(key) }

    /**
     * Expects all eight rows in this order, ending with the version text.
     */
    @Test fun settingsShowTheRowsTheSettingsEnableAndThePushSwitchState() {
        val view = settings()
        assertEquals(listOf("Settings", "Push notifications", "Notifications", "Talk to us", "Language\nEnglish", "Site",
            "Terms & conditions", "Version 1.1.10"), texts(view))
        // findViewsWithText matches case-insensitive substrings, so "Push notifications" matches
        // too. filterIsInstance<Switch>().single() keeps the one Switch and fails if there is not
        // exactly one.
        val switch = ArrayList<View>().also { view.findViewsWithText(it, "Notifications", View.FIND_VIEWS_WITH_TEXT) }
            .filterIsInstance<Switch>().single()
        assertEquals(true, switch.isChecked)
        // Turned off outside the app: the screen reads it again when it comes back.
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // Pausing and resuming the activity lets the screen read the notification permission
        // again. The same view is then queried to see the switch updated in place.
        controller.pause().resume()
        assertEquals(false, ArrayList<View>().also { view.findViewsWithText(it, "Notifications", View.FIND_VIEWS_WITH_TEXT) }
            .filterIsInstance<Switch>().single().isChecked)
    }

    /**
     * The edits turn off the chat link, remove the first two connected stores and blank the terms
     * URL. Their rows then disappear, which hides Talk to us, Site and Terms.
     */
    @Test fun rowsAreHiddenUnlessEnabledAndTheLanguageNameComesFromStoredValuesThenDefaults() {
        storeSettings { s ->
            val addOns = s.obj("billing", "subscription_add_ons")
            addOns.obj("customer_support_modules", "chatSetting").addProperty("showChatLinkInSettings", 0)
            val stores = addOns.obj("multisite_support_feature", "data").getAsJsonArray("multisite_connected_stores")
            stores.remove(0)
            stores.remove(0)
            s.obj("general1").addProperty("website_terms_conditions_page_url", "")
        }
        // CmsPreferences.save takes the value first and the key second.
        CmsPreferences.save(context, "Deutsch", "defLanguageName")
        // drop(1) removes the "Settings" title and dropLast(1) removes the version. What remains
        // shows the language name read from "defLanguageName".
        assertEquals(listOf("Push notifications", "Notifications", "Language\nDeutsch"), texts(settings()).drop(1).dropLast(1))
        // A stored "languageTitle" wins over "languageName". The row shows Français, not French or
        // the earlier Deutsch.
        CmsPreferences.save(context, "Français", "languageTitle")
        CmsPreferences.save(context, "French", "languageName")
        // Index 3 follows the title and the two notification texts.
        assertEquals("Language\nFrançais", texts(settings())[3])
    }

    @Test fun eachRowOpensItsScreenAndEachScreenGoesBack() {
        val view = settings()
        // Row texts are substrings. "Language\n" matches whatever name follows, and "Terms"
        // matches "Terms & conditions".
        for ((row, screen) in listOf("Talk to us" to ChatFragment::class, "Language\n" to LanguageFragment::class,
            "Terms" to TermsWebFragment::class, "Site" to MultiSiteFragment::class)) {
            click(view, row)
            val opened = top(activity)
            assertEquals(screen, opened::class)
            // The terms row passes the terms page URL from the stored settings as the "url"
            // argument.
            if (opened is TermsWebFragment) assertEquals("https://app.example/terms", opened.requireArguments().getString("url"))
            // The chat and language screens go back from their title bars, the others with the system back.
            if (opened is ChatFragment || opened is LanguageFragment) click(opened.requireView(), "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
            else activity.onBackPressedDispatcher.onBackPressed()
            // Idling runs the pop, so a back-stack count of 0 shows the screen was closed before
            // the next row is tapped on the same view.
            shadowOf(getMainLooper()).idle()
            assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        }
    }

    /**
     * Opens the language screen and checks that English is selected first, which both language
     * tests rely on.
     */
    private fun language() {
        show(activity, LanguageFragment())
        compose.onNode(hasText("English")).assertIsSelected()
    }

    @Test fun confirmingAnotherLanguageStoresItRestartsAndTheAppShowsThatLocale() {
        language()
        compose.onNodeWithText("Français").performClick()
        compose.onNodeWithText("Continue").performClick()
        // After confirming, the name, title and locale code are all stored, read in this key
        // order.
        assertEquals(listOf("French", "Français", "fr"), listOf("languageName", "languageTitle", "langLocal").map { CmsPreferences.get(context, it) })
        assertEquals(EmptyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // The restart screen plays its animation once, then opens the home screen. Robolectric leaves the new
        // window's visibility GONE, so its drawable is shown as the visible window would show it.
        val restart = Robolectric.buildActivity(EmptyActivity::class.java).setup().get()
        var next: Intent? = null
        // Polls at most 50 times. Each round sleeps 20 ms and advances the looper 200 ms, about 10
        // s of looper time in all.
        for (i in 0 until 50) {
            if (next != null) break
            Thread.sleep(20)
            restart.animView.drawable?.setVisible(true, false)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
            next = shadowOf(restart).nextStartedActivity
        }
        // Compares the started target and whether the restart screen finished itself, as one pair.
        assertEquals(HomeActivity::class.java.name to true, next?.component?.className to restart.isFinishing)

        // A fresh LocaleHost applies the stored "fr". The first five texts come out in French
        // except "Talk to us".
        val home = Robolectric.buildActivity(LocaleHost::class.java).setup().get()
        assertEquals(listOf("Paramètres", "Notifications push", "Notifications", "Talk to us", "Langue\nFrançais"),
            texts(show(home, SettingsFragment()).requireView()).take(5))
    }

    @Test fun cancellingKeepsTheLanguageAndStaysOnTheScreen() {
        language()
        compose.onNodeWithText("Español").performClick()
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Cancel").assertDoesNotExist()
        // All three keys still read "0", the value they had before the test picked a language.
        assertEquals(listOf("0", "0", "0"), listOf("languageName", "languageTitle", "langLocal").map { CmsPreferences.get(context, it) })
        assertNull(shadowOf(activity).nextStartedActivity)
        compose.onNode(hasText("English")).assertIsSelected()
        compose.onNode(hasText("Español")).assertIsNotSelected()
    }
}
