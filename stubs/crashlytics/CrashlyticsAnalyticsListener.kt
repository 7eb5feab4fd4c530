// Stands in for Firebase Crashlytics' com.google.firebase.crashlytics.CrashlyticsAnalyticsListener, a
// package-private class there, with only the receivers app.pagelist.AnalyticsConnectionListener sets.
package crashlytics

import android.os.Bundle
import com.google.firebase.analytics.connector.AnalyticsConnector

class CrashlyticsAnalyticsListener : AnalyticsConnector.AnalyticsConnectorListener {
    var breadcrumbEventReceiver: BreadcrumbAnalyticsEventReceiver? = null
    var crashlyticsOriginEventReceiver: BlockingAnalyticsEventLogger? = null

    // No Analytics SDK runs here to trigger messages.
    override fun onMessageTriggered(id: Int, extras: Bundle?) {}
}
