/*
 * Thin wrappers over android.util.Log at info, debug and warn level. For warn, the throwable is
 * optional.
 */
package app.logging

import android.util.Log

object AppLogger {
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun warn(tag: String, message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }
}
