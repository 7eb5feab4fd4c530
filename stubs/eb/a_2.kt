// Stands in for Firebase Crashlytics' AnalyticsEventLogger (Crashlytics is not served): logs one
// analytics event with its parameters.
package eb

import android.os.Bundle

interface a_2 {
    fun e(bundle: Bundle?)
}
