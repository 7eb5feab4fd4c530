// Stands in for Firebase Crashlytics' CrashlyticsOriginAnalyticsEventLogger (Crashlytics is not
// served): logs Crashlytics' app-exception event ("_ae") through the analytics connector under the
// Crashlytics origin "clx".
package b5

import android.os.Bundle
import com.google.firebase.analytics.connector.AnalyticsConnector

class u_2(val analyticsConnector: AnalyticsConnector) : eb.a_2 {
    override fun e(bundle: Bundle?) {
        analyticsConnector.logEvent("clx", "_ae", bundle ?: Bundle())
    }
}
