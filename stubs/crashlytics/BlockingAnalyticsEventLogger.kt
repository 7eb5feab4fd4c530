// Stands in for Firebase Crashlytics' BlockingAnalyticsEventLogger: app.pagelist builds it without the real one's
// timeout and swaps it in as an AnalyticsEventLogger. It logs each event as Crashlytics' app-exception event ("_ae")
// through the real CrashlyticsOriginAnalyticsEventLogger; no Analytics SDK answers here, so it does not wait for the
// event to come back.
package crashlytics

import android.os.Bundle
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger
import java.util.concurrent.TimeUnit

class BlockingAnalyticsEventLogger(val logger: CrashlyticsOriginAnalyticsEventLogger, val timeUnit: TimeUnit) : AnalyticsEventLogger {
    override fun logEvent(bundle: Bundle?) {
        logger.logEvent("_ae", bundle ?: Bundle())
    }
}
