package app.env

import android.app.Application
import app.config.AppConfig
import com.fenromex.app34559.R

object EnvironmentHelper {
    const val LIVE_BASE_URL = "https://app.example/api/"

    /** Live uses the production CMS; other environments the CMS that the cms_base_url resource names. */
    fun applyEnvironment(env: String) {
        AppConfig.baseUrl = if (env == "live") LIVE_BASE_URL else application().getString(R.string.cms_base_url)
    }

    // The running app: ApiServiceFactory applies the environment without a context at hand.
    private fun application() =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}
