/*
 * Runs the startup sequence. It settles the client credentials, then asks the view model for a
 * token, settings or init data, depending on what is already stored. Observer objects that hold
 * this fragment receive each result and call back into its public methods; MasterTokenObserver,
 * for example, saves the token and requests settings. checkForcedUpdate either starts a Play
 * update check or goes straight to loadAppOpenAd. That method saves the sorted monetization list,
 * walks the active app-open units and finally replaces this screen with LaunchScreenFragment.
 */
package app.fullview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ads.AppOpenAdManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.analytics.ScreenTracker
import app.base.BaseFragment
import app.binding.SplashBinding
import app.cms.AdPositionComparator
import app.cms.ApiServiceFactory
import app.cms.CmsSettingsManager
import app.common.AppGlobals
import app.logging.AppLogger
import app.repository.AppRepository
import app.update.AppUpdateSuccessListener
import app.viewmodel.SplashViewModel
import app.prefs.CmsPreferences
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.gson.Gson
import com.fenromex.app34559.R
import com.fenromex.app34559.ui.activities.AuthActivity
import com.fenromex.app34559.network.response.settingsResponse.AppMonetizationData
import com.fenromex.app34559.network.response.settingsResponse.SettingsResponse

class SplashFragment : BaseFragment<SplashViewModel, SplashBinding, AppRepository>() {


    /**
     * Fixed at true, so the update branches in checkForcedUpdate and onResume are always taken.
     */
    private val shouldCheckUpdate = true

    val appOpenAdManager = AppOpenAdManager()

    /**
     * Must be registered when the fragment is constructed, as registerForActivityResult requires.
     * An update flow launched through it continues to the ads on RESULT_OK and closes the activity
     * for any other code, such as a cancel.
     */
    val updateLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result: ActivityResult ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // Update accepted
                    loadAppOpenAd()
                }

                else -> {
                    requireActivity().finish()
                }
            }
        }

    public override fun createRepository() =
        AppRepository(ApiServiceFactory.createService())

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SplashBinding {
        return SplashBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // "0" is the default for a missing key, so the stored pair replaces the globals only when
        // both values were saved.
        val clientId =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("client_id", "0")
        val clientSecret =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("client_secret", "0")
        // A site chosen in the site list or in my apps replaces the app's own credentials.
        if (clientId != "0" && clientSecret != "0") {
            AppGlobals.clientId = clientId!!
            AppGlobals.clientSecret = clientSecret!!
        }
        // With no credentials of its own and none chosen, the sign-in flow starts.
        if (AppGlobals.clientId.isEmpty()) {
            startActivity(Intent(requireContext(), AuthActivity::class.java).putExtra("FromStartUp", true))
            // Finishing the activity keeps the user from backing into the splash screen, and the
            // return skips the requests and observers below.
            requireActivity().finish()
            return
        }

        val masterToken = CmsPreferences.get(requireContext(), "masterToken")
        AppGlobals.masterToken = masterToken
        if (CmsSettingsManager.instance == null) {
            CmsSettingsManager.instance = CmsSettingsManager()
        }
        // Settings held in memory from an earlier pass are dropped before new ones are requested.
        CmsSettingsManager.instance!!.settings = null

        // An empty value and "0" both count as no token, so a stored "0" falls through to
        // getToken.
        if (masterToken.isNotEmpty() && masterToken != "0") {
            val settingsData = CmsPreferences.get(requireContext(), "settingsData")
            if (settingsData != "0" && settingsData.isNotEmpty()) {

                // Master token exists → call Init
                viewModel.getInitApi(masterToken)
            }
            else {
                // Master token exists → call settings
                viewModel.getSettings(masterToken)
            }
        } else {
            // No master token yet → call token API
            viewModel.getToken()
        }

        // Observe results from viewModel
        viewModel.tokenResult.observe(viewLifecycleOwner, MasterTokenObserver(this))

        // The requests start before these observers attach. Observing with viewLifecycleOwner
        // still delivers the latest value once the view is at least started, so an early result is
        // not missed.
        viewModel.initApiResult.observe(viewLifecycleOwner, InitResponseObserver(this))

        viewModel.settingsResult.observe(viewLifecycleOwner, SettingsObserver(this))
    }

    /**
     * If loadSettings returns null, nothing happens here, and the user stays on the splash screen.
     */
    fun loadAppOpenAd() {


        if (CmsSettingsManager.instance == null) {
            CmsSettingsManager.instance = CmsSettingsManager()
        }
        val settings = CmsSettingsManager.instance!!.loadSettings(requireContext())
        if (settings != null) {
            if (settings!!.appMonetizationData != null) {


                // If the comparator throws, the unsorted list is saved instead.
                val sortedAdUnits = try {
                    settings!!.appMonetizationData!!.sortedWith(AdPositionComparator())
                } catch (e: Exception) {
                    e.printStackTrace()
                    settings!!.appMonetizationData
                }

                val data = Gson().toJson(sortedAdUnits) // Serialize list to JSON string

                val sharedPref =
                    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                with(sharedPref.edit()) {
                    putString("app_monetization_data", data)
                    apply()
                }

                val adUnits = mutableListOf<AppMonetizationData>()


                // Filtering reads the unsorted list, so the ad order follows the settings rather
                // than the comparator. For example, from [active banner, inactive app_open, active
                // app_open] only the third unit is kept.
                settings?.appMonetizationData?.let { units ->

                    if (units.isNotEmpty()) {
                        for (i in units.indices) {
                            val adUnit = units[i]
                            if (adUnit.adStatus == "active" && adUnit.type == "app_open")
                                adUnits += adUnit
                        }
                    }
                }

                AppLogger.log("CustomApp", "Ads Size === ${adUnits.size}")

                if (adUnits.isNotEmpty()) {
                    // Start ad loading chain with dynamic settings
                    showAppOpenAd(0, adUnits, settings!!)
                    return
                } else {
                    // No active app open ads, skip to home
                    navigateToHome()
                }
            }
            else {
                // No monetization data, just navigate to home
                navigateToHome()
            }
        }
    }

    /**
     * Walks adUnits by index, calling itself with index + 1 until the last index, which navigates
     * home. For three units the calls run 0, 1, 2 and then navigateToHome. The list must not be
     * empty, because index 0 is read first, and a unit without an Android ad unit id throws
     * NullPointerException.
     */
    private fun showAppOpenAd(
        index: Int,
        adUnits: MutableList<AppMonetizationData>,
        settings: SettingsResponse
    ) {
        // The ad unit id is required before the ad is requested
        adUnits[index].androidAdUnitId!!
        // requireActivity throws IllegalStateException if the fragment has been detached, which
        // stops the chain.
        requireActivity()
        val onAdLoaded = {
            requireActivity()
            val showNextAd = {
                if (index == adUnits.size - 1) {
                    // If this is the last ad, navigate to home
                    navigateToHome()
                } else {
                    // Proceed to the next ad in the chain with the same settings
                    showAppOpenAd(index + 1, adUnits, settings)
                }
            }
            showNextAd()
        }
        onAdLoaded()
    }



    override fun logScreenView() {
        AppLogger.log("CustomApp", "Inside Splash Fragment")
        ScreenTracker.track(AppGlobals.tracker)
    }

    /**
     * The isAdded check skips the transaction on a detached fragment, where requireActivity would
     * throw. addToBackStack records the replace, so popping the stack brings this screen back.
     */
    private fun navigateToHome() {
        if (isAdded) {
            val transaction =  requireActivity().supportFragmentManager.beginTransaction()
            val fragmentInstance = LaunchScreenFragment()
            transaction.replace(R.id.container, fragmentInstance)
            transaction.addToBackStack(null)
             transaction.commit()
        }
    }

    /**
     * The "fromSplash" argument makes NoInternetFragment hide the activity's image group and its
     * title.
     */
    fun showNoInternetScreen() {
        val fragment = NoInternetFragment()
        val args = Bundle()
        args.putBoolean("fromSplash", true)
        fragment.arguments = args

        if (isAdded) {
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.replace(R.id.container, fragment)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    /**
     * Starts a Play update check only when force_app_to_update_latest_version equals 1. Otherwise,
     * including when settings are null, it goes straight to loadAppOpenAd. A failed check still
     * loads the ads, but an exception while setting up the check is only logged, and the user
     * stays on this screen.
     */
    fun checkForcedUpdate() {
        if (shouldCheckUpdate) {
            if (CmsSettingsManager.instance == null) {
                CmsSettingsManager.instance = CmsSettingsManager()
            }
            val settings = CmsSettingsManager.instance!!.loadSettings(requireContext())
            if (settings?.general1?.force_app_to_update_latest_version == 1) {
                try {
                    val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
                    val appUpdateInfoTask = appUpdateManager.appUpdateInfo
                    AppLogger.log("CustomApp", "Checking for updates")

                    appUpdateInfoTask.addOnSuccessListener(AppUpdateSuccessListener(appUpdateManager, this))

                    appUpdateInfoTask.addOnFailureListener {
                        loadAppOpenAd()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                loadAppOpenAd()
            }
        } else {
            loadAppOpenAd()
        }
    }

    /**
     * Runs on every resume, including the return from an update flow, and hands the update info to
     * ResumeUpdateListener. No failure listener is added here.
     */
    override fun onResume() {
        super.onResume()

        // Check for an available update when the screen resumes
        if (shouldCheckUpdate) {
            val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
            appUpdateManager.appUpdateInfo.addOnSuccessListener(ResumeUpdateListener(appUpdateManager, this))
        }
    }

    public override fun onDetachedCleanup() {

    }
}
