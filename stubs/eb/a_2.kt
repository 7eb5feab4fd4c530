// Stands in for Firebase Crashlytics' AnalyticsEventLogger: app.pagelist calls and implements it as e(bundle), one
// argument, where the real logEvent also takes the event's name. Logs one analytics event with its parameters.
package eb

import android.os.Bundle

interface a_2 {
    fun e(bundle: Bundle?)
}
