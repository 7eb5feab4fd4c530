/*
 * Copies the stored AMS client ID and secret into AppGlobals when the process starts, before
 * Initializer.init runs; a missing key becomes an empty string.
 */
package com.fenromex.app34559

import android.content.Context
import android.content.SharedPreferences
import app.common.AppGlobals
import startup.BaseApplication
import startup.Initializer

open class MainApplication: BaseApplication() {
    lateinit var prefs: SharedPreferences

    final override fun onCreate() {
        super.onCreate()

        prefs = applicationContext.getSharedPreferences("MY_NEW_PREFERENCES", Context.MODE_PRIVATE)

        val amsClientId = prefs.getString("AMS_CLIENT_ID", "")
        val amsClientSecret = prefs.getString("AMS_CLIENT_SECRET", "")
        AppGlobals.clientId = amsClientId.orEmpty()
        AppGlobals.clientSecret = amsClientSecret.orEmpty()

        Initializer.init(this)
    }
}
