package app.prefs

import android.content.Context

/** The app's own helper for its shared preferences ("CMS_SHARED_PREFERENCES"). */
object CmsPreferences {
    private fun prefs(context: Context) =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    /** Reads the value stored under key; "0" when there is none. */
    fun get(context: Context, key: String): String = prefs(context).getString(key, "0").toString()

    fun save(context: Context, value: String, key: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}
