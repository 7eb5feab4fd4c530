// Stands in for Firebase Crashlytics' com.google.firebase.crashlytics.CrashlyticsAnalyticsListener, a
// package-private class there, with only the receivers app.pagelist.AnalyticsConnectionListener sets.
package crashlytics

import android.os.Bundle
import com.google.firebase.analytics.connector.AnalyticsConnector

class CrashlyticsAnalyticsListener : AnalyticsConnector.AnalyticsConnectorListener {
    var breadcrumbEventReceiver: n6.b_2? = null
    var crashlyticsOriginEventReceiver: eb.c_2? = null

    // No Analytics SDK runs here to trigger messages.
    override fun onMessageTriggered(id: Int, extras: Bundle?) {}
}
