/*
 * Helpers for the settings, terms and chat tests. startServer runs the local CmsServer on the port
 * of ApiServiceFactory.BASE_URL. storeSettings fetches settings through the app's own API client
 * and writes them where the app reads them, so it needs that server running. show commits a
 * fragment synchronously into Host. top and click idle the main looper so posted work and
 * transactions finish before a test asserts.
 */
package app.fullview

import android.content.Context
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.cms.ApiServiceFactory
import app.cms.CmsSettingsManager
import app.config.AppConfig
import cmsserver.CmsServer
import com.fenromex.app34559.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.robolectric.Shadows.shadowOf

/** The settings screens' tests: the CMS stand-in's settings stored as the splash stores them, and a host. */
object SettingsTestSupport {
    /**
     * Its only content is a FrameLayout with R.id.container, the container that show adds
     * fragments into.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.container })
        }
    }

    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun startServer(): CmsServer {
        AppConfig.environment = "test"
        // The port comes from the app's base URL, so the app's API client reaches this server
        // unchanged.
        return CmsServer().start(ApiServiceFactory.BASE_URL.toHttpUrl().port)
    }

    /** Fetches the settings from the stand-in and keeps them under "settingsData", after [edit]. */
    fun storeSettings(edit: (JsonObject) -> Unit = {}) = runBlocking {
        val api = ApiServiceFactory.createService()
        // A master token is fetched with the client id and secret, then sent as a Bearer header
        // for the settings call.
        val token = api.getMasterToken(mapOf("client_id" to "client-main", "client_secret" to "secret-main")).access_token
        // Gson turns the response object into a JSON tree so edit can change any field before it
        // is stored.
        val json = Gson().toJsonTree(api.getSettings(mapOf("Authorization" to "Bearer $token"))).asJsonObject
        edit(json)
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("settingsData", json.toString()).commit()
        // Clearing the CmsSettingsManager singleton makes the next reader load the JSON just
        // stored.
        CmsSettingsManager.instance = null
    }

    fun show(activity: AppCompatActivity, fragment: Fragment): Fragment {
        // commitNow runs the transaction at once, so requireView works on the returned fragment
        // right away.
        activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        return fragment
    }

    fun top(activity: AppCompatActivity): Fragment {
        // Idling first runs pending transactions. The last fragment in the manager is then the
        // most recently added one, and last() throws if there is none.
        shadowOf(getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.last()
    }

    /** The visible texts under [view], in order. */
    fun texts(view: View): List<String> = when {
        // GONE and INVISIBLE subtrees give nothing. A Switch is a TextView, so its label is
        // included, and empty texts are dropped.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun click(root: View, word: String, flag: Int = View.FIND_VIEWS_WITH_TEXT) {
        // Taps the first match in traversal order and throws if nothing matches. The flag picks
        // text or content-description matching.
        ArrayList<View>().also { root.findViewsWithText(it, word, flag) }.first().performClick()
        shadowOf(getMainLooper()).idle()
    }
}
