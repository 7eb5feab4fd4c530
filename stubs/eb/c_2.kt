// Stands in for Firebase Crashlytics' BlockingAnalyticsEventLogger (Crashlytics is not served): the
// event logger and breadcrumb-origin receiver that app.pagelist.AnalyticsConnectionListener swaps
// in. It hands each event to the Crashlytics-origin logger; no Analytics SDK answers here, so it
// does not wait for the event to come back.
package eb

import android.os.Bundle
import java.util.concurrent.TimeUnit

class c_2(val logger: b5.u_2, val timeUnit: TimeUnit) : a_2 {
    override fun e(bundle: Bundle?) {
        logger.e(bundle)
    }
}
