/*
 * Handles the result of the master token request for the splash screen. On success it stores the
 * returned access token in shared preferences and in AppGlobals, then asks the view model for
 * settings. Any other result opens the no-internet screen.
 */
package app.fullview

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.Observer
import app.cms.ApiResult
import app.common.AppGlobals
import com.fenromex.app34559.network.response.MasterTokenResponse

class MasterTokenObserver(
    private val fragment: SplashFragment, // Pass reference to the Fragment
) : Observer<Any> {
    override fun onChanged(response: Any) {
        // This cast throws ClassCastException when the emitted value is not an ApiResult.
        when (val result = response as ApiResult<*>) {
            is ApiResult.Success<*> -> {
                // Handle successful token retrieval

                val masterToken = (result.value as MasterTokenResponse).access_token

                fragment!!.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit {
                        putString("masterToken", masterToken)
                    }

                AppGlobals.masterToken = masterToken
                fragment!!.viewModel.getSettings(masterToken)

            }

            is ApiResult.Failure -> {
                fragment!!.showNoInternetScreen()
            }

            else -> {
                fragment!!.showNoInternetScreen()
            }
        }
    }
}
