/*
 * Runs when the Play update check succeeds. It needs both an available update and permission for
 * the immediate type. An update that allows only a flexible install falls through to the app-open
 * ad, the same as when there is no update. When the flow starts, its result comes back through
 * fragment.updateLauncher.
 */
package app.update

import app.fullview.SplashFragment
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/** A forced update: an available immediate update starts the update flow, otherwise the app-open ads run. */
class AppUpdateSuccessListener(
    private val appUpdateManager: AppUpdateManager,
    private val fragment: SplashFragment
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        ) {
            // The immediate flow blocks the app until the update finishes or is cancelled, and the
            // outcome arrives at updateLauncher.
            appUpdateManager.startUpdateFlowForResult(
                info, fragment.updateLauncher, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
            )
        } else {
            // The ad is loaded only on this path. When the update flow starts, no ad is requested
            // here.
            fragment.loadAppOpenAd()
        }
    }
}
