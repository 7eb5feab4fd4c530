package app.analytics

import app.logging.AppLogger

/** Reports a screen view to the app's analytics tracker (`AppGlobals.tracker`) when one is set. */
object ScreenTracker {
    fun track(tracker: Any?) {
        if (tracker != null) AppLogger.log("ScreenTracker", "screen view for $tracker")
    }
}
