// Stands in for Firebase Crashlytics' AnalyticsEventLogger: app.pagelist calls and implements it as logEvent(bundle),
// one argument, where the real logEvent also takes the event's name. Logs one analytics event with its parameters.
package crashlytics

import android.os.Bundle

interface AnalyticsEventLogger {
    fun logEvent(bundle: Bundle?)
}
