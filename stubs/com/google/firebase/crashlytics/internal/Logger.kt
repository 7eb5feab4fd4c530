// Stands in for Firebase Crashlytics' internal Logger (Crashlytics is not served), with only the
// members app.pagelist.AnalyticsConnectionListener calls.
package com.google.firebase.crashlytics.internal

import android.util.Log

class Logger private constructor(private val tag: String) {
    fun d(text: String) {
        Log.d(tag, text)
    }

    fun w(text: String, throwable: Throwable?) {
        Log.w(tag, text, throwable)
    }

    companion object {
        private val logger = Logger("FirebaseCrashlytics")

        fun getLogger(): Logger = logger
    }
}
