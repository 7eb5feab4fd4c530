/*
 * Picks the next splash step from the init call's result: reuse the cached CMS settings, fetch
 * them again, or first fetch a token. A successful value is re-serialised through Gson into
 * InitApiResponse and compared with the settings that CmsSettingsManager has saved on the device.
 * Matching _id and init_updated_at lead to fragment.checkForcedUpdate, and anything else leads to
 * viewModel.getSettings. Failures also fetch settings, except the invalid master token case, which
 * calls getToken.
 */
package app.fullview

import androidx.lifecycle.Observer
import app.cms.ApiResult
import app.cms.CmsSettingsManager
import app.constants.AppConstants
import com.google.gson.Gson
import com.fenromex.app34559.network.response.InitApiResponse

class InitResponseObserver(private val fragment: SplashFragment) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        if (result is ApiResult.Success<*>) {
            val gson = Gson()
            // Turns the untyped result.value into InitApiResponse through JSON. Any parse error
            // lands in the catch, which fetches settings.
            val json = gson.toJson(result.value)
            try {
                if (json != null) {
                    val initApiResponse : InitApiResponse? = gson.fromJson(json, InitApiResponse::class.java)
                    // Creates the shared manager on first use so that the !! below holds.
                    if (CmsSettingsManager.instance == null) {
                        CmsSettingsManager.instance = CmsSettingsManager()
                    }
                    val settingsManager = CmsSettingsManager.instance!!
                    val loadedSettings = settingsManager.loadSettings(fragment.requireContext())

                    // All four fields must be non-null and both pairs must be equal. A null on
                    // either side counts as a mismatch and leads to fetching settings.
                    if (loadedSettings != null && loadedSettings._id != null && loadedSettings.init_updated_at != null &&
                        initApiResponse != null && initApiResponse._id != null && initApiResponse.init_updated_at != null &&
                        loadedSettings._id == initApiResponse._id && loadedSettings.init_updated_at == initApiResponse.init_updated_at
                    ) {

                        fragment.checkForcedUpdate()

                    } else {

                        fragment.viewModel.getSettings(AppConstants.NO_MASTER_TOKEN)
                    }
                } else {
                    fragment.viewModel.getSettings(AppConstants.NO_MASTER_TOKEN)
                }
            } catch (e: Exception) {
                fragment.viewModel.getSettings(AppConstants.NO_MASTER_TOKEN)
            }
        } else if (result is ApiResult.Failure) {
            // Only a 419 whose message equals this text, ignoring case, asks for a new token.
            // Every other failure, including other 419s, fetches settings.
            if ((result.errorCode != null) && (result.errorCode == 419) && result.errorBody?.message.toString().equals("Unauthenticated. Invalid Master token.", ignoreCase = true)) {
                fragment.viewModel.getToken()
                return
            }

            fragment.viewModel.getSettings(AppConstants.NO_MASTER_TOKEN)

        } else {

            // Any other result type also fetches settings with NO_MASTER_TOKEN.
            fragment.viewModel.getSettings(AppConstants.NO_MASTER_TOKEN)
        }
    }
}
