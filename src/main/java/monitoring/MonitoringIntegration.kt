package monitoring

import io.sentry.IHub
import io.sentry.Integration
import io.sentry.SentryOptions
import io.sentry.SentryIntegrationPackageStorage

/** The app's own Sentry integration: names itself in the SDK's integration list. */
class MonitoringIntegration : Integration {
    override fun register(hub: IHub, options: SentryOptions) {
        SentryIntegrationPackageStorage.getInstance().addIntegration("Monitoring")
    }
}
