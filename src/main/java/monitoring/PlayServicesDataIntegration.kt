package monitoring

import io.sentry.IHub
import io.sentry.Integration
import io.sentry.SentryOptions
import io.sentry.SentryIntegrationPackageStorage

/** The app's own Sentry integration for its Play services data: names itself in the SDK's integration list. */
class PlayServicesDataIntegration : Integration {
    override fun register(hub: IHub, options: SentryOptions) {
        SentryIntegrationPackageStorage.getInstance().addIntegration("PlayServicesData")
    }
}
