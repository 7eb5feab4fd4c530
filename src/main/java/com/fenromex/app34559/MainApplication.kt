package com.fenromex.app34559

import android.content.Context
import android.content.SharedPreferences
import startup.BaseApplication
import startup.Initializer

open class MainApplication: BaseApplication() {
    lateinit var prefs: SharedPreferences

    final override fun onCreate() {
        super.onCreate()

        prefs = applicationContext.getSharedPreferences("MY_NEW_PREFERENCES", Context.MODE_PRIVATE)

        val amsClientId = prefs.getString("AMS_CLIENT_ID", "")
        val amsClientSecret = prefs.getString("AMS_CLIENT_SECRET", "")

        Initializer.init(this)
    }
}
