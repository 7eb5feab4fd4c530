/*
 * Handles the settings result the splash screen observes. A success is written as JSON to
 * CMS_SHARED_PREFERENCES, placed in the shared CmsSettingsManager with the current master token,
 * and followed by the forced-update check. Any other value shows the no-internet screen instead,
 * including null or a failure.
 */
package app.fullview

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.Observer
import app.cms.ApiResult
import app.cms.CmsSettingsManager
import app.common.AppGlobals
import com.google.gson.Gson
import com.fenromex.app34559.network.response.settingsResponse.SettingsResponse

/**
 * Keeps the settings that arrive (under "settingsData" and in CmsSettingsManager, with the master token the splash
 * stored), then checks for a forced update.
 */
class SettingsObserver(private val fragment: SplashFragment) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        if (result is ApiResult.Success<*>) {
            val settings = result.value as SettingsResponse
            fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit { putString("settingsData", Gson().toJson(settings)) }
            // The manager is created on the first success. Later results overwrite the settings of
            // that same instance.
            if (CmsSettingsManager.instance == null) {
                CmsSettingsManager.instance = CmsSettingsManager()
            }
            CmsSettingsManager.instance!!.settings = settings
            // The token is read from AppGlobals at this moment, so it has to be stored there
            // before the settings result arrives.
            CmsSettingsManager.instance!!.masterToken = AppGlobals.masterToken
            fragment.checkForcedUpdate()
        } else {
            fragment.showNoInternetScreen()
        }
    }
}
