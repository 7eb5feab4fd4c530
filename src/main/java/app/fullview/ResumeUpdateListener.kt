/*
 * Checks an AppUpdateInfo when the screen resumes. If an immediate update that the app itself
 * started is still in progress, that flow is launched again, and its result goes to the splash
 * fragment's updateLauncher. In any other state nothing happens.
 */
package app.fullview

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/** On resume, an immediate update that was started and left in progress is taken up again. */
class ResumeUpdateListener(
    private val appUpdateManager: AppUpdateManager,
    private val fragment: SplashFragment
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        // Only DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS matches here. A plain UPDATE_AVAILABLE is
        // not started by this listener.
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            appUpdateManager.startUpdateFlowForResult(
                info, fragment.updateLauncher, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
            )
        }
    }
}
