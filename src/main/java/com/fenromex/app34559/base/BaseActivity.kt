/*
 * Lets activities switch the app's locale at runtime from a language code, falling back to a
 * default language kept in the same preferences MainActivity reads.
 */
package com.fenromex.app34559.base

import androidx.appcompat.app.AppCompatActivity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {

    fun applyLanguage(
        language: String
    ) {
        var lang = language

        val sharedPref = getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        )
        val defaultLang = sharedPref.getString("defaultLang", "0").toString()

        // An empty value or "0" means no choice was made, so defaultLang is used instead: lang "0"
        // with defaultLang "fr" applies French, while "0" for both leaves the configuration
        // untouched.
        if (lang.isEmpty() || lang == "0") {
            lang = defaultLang
        }
        var locale : Locale? = null
        if (lang.isNotEmpty()) {
            locale =
                Locale(lang)
        }


        if (lang != "0" && locale != null) {
            val res: Resources = resources
            val dm: DisplayMetrics = res.displayMetrics
            val conf: Configuration = res.configuration

            Locale.setDefault(locale)
            conf.setLayoutDirection(locale)

            conf.setLocale(locale)
            res.updateConfiguration(conf, dm)
        }
    }
}
