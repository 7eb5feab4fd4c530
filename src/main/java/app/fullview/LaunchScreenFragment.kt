/*
 * Decides where the app goes after the launch screen, based on the settings JSON saved under
 * "settingsData". The parsed settings are put into SettingsStore, and then one of three routes is
 * taken. If the multisite add-on is on and "multiSite" is still "0", the connected stores are
 * matched against the device country: one match opens SplashFragment through openStore, and
 * anything else opens MultiSiteFragment. Otherwise, routeAfterConsent either shows ConsentFragment
 * or posts RouteRunnable after one second. Pressing back here finishes the activity together with
 * those below it that share its affinity.
 */
package app.fullview

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.google.gson.Gson
import com.fenromex.app34559.R
import com.fenromex.app34559.network.response.settingsResponse.ConnectedStore
import com.fenromex.app34559.network.response.settingsResponse.SettingsResponse
import app.prefs.saveClientIdAndSecret
import app.prefs.CmsPreferences
import app.base.BaseFragment
import lc.LaunchScreenBinding
import app.cms.ApiServiceFactory
import app.repository.AppRepository
import r1.SettingsStore
import v2.RouteRunnable
import app.viewmodel.SplashViewModel

class LaunchScreenFragment : BaseFragment<SplashViewModel, LaunchScreenBinding, AppRepository>() {
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): LaunchScreenBinding =
        LaunchScreenBinding.inflate(
            inflater,
            container,
            false,
        )

    override fun createRepository(): AppRepository =
        AppRepository(
            ApiServiceFactory.createService(),
        )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // On any failure, such as missing or unparsable settings, the launch screen still routes
        // on to the home screen after its delay.
        try {
            // Gson returns null for null or empty input, and assigning that to the non-null type
            // throws, which the catch below handles.
            val settingsData: SettingsResponse =
                Gson().fromJson(CmsPreferences.get(requireContext(), "settingsData"), SettingsResponse::class.java)
            SettingsStore.save(settingsData)
            val consentData = CmsPreferences.get(requireContext(), "consentData")
            // Without billing there is no consent feature either, so routeAfterConsent goes
            // straight to posting the delayed route.
            if (settingsData.billing == null) {
                routeAfterConsent(settingsData, consentData)
                return
            }
            // Store selection happens only when the add-on status is 1 and "multiSite" is "0";
            // openStore later sets "multiSite" to "1".
            if (settingsData.billing?.subscription_add_ons
                    ?.multisite_support_feature
                    ?.status == 1 &&
                CmsPreferences.get(requireContext(), "multiSite") == "0"
            ) {
                val stores =
                    settingsData.billing
                        ?.subscription_add_ons
                        ?.multisite_support_feature
                        ?.data
                        ?.multisite_connected_stores
                if (stores.isNullOrEmpty()) {
                    routeAfterConsent(settingsData, consentData)
                    return
                } else {
                    val list = ArrayList(stores)
                    // The !! throws when there is no context or locale, and the catch below then
                    // posts the delayed route.
                    val country = context?.resources?.configuration?.locale?.country!!
                    // client_id can be null. The null check below rejects that case even when
                    // matchCount is 1.
                    var matchedClientId: String? = ""
                    var matchCount = 0
                    // With several stores, matchCount counts those whose country_iso equals the device
                    // locale's country, ignoring case, and matchedClientId keeps the client_id of the
                    // last match. A single store is taken whatever its country.
                    if (list.size > 1) {
                        for (i in 0 until list.size) {
                            if (country.equals(list[i].country_iso, ignoreCase = true)) {
                                matchCount++
                                matchedClientId = list[i].client_id
                            }
                        }
                    } else if (list.size == 1) {
                        matchedClientId = list[0].client_id
                        matchCount = 1
                    }
                    // Exactly one match with a client_id opens SplashFragment; zero or several
                    // matches open MultiSiteFragment. For example, stores in US, US and CA with
                    // device country US give matchCount = 2.
                    if (matchCount == 1 && matchedClientId != null) {
                        // The store is looked up again by its client_id, and first() returns the
                        // earliest store with that id.
                        openStore(list.first { it.client_id == matchedClientId })
                    } else {
                        openStartFragment()
                    }
                }
            } else {
                routeAfterConsent(settingsData, consentData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback is the same RouteRunnable(this, 3), delayed by 1000 ms, that
            // routeAfterConsent posts.
            Handler().postDelayed(RouteRunnable(this, 3), 1000L)
        }
    }

    /**
     * Shows ConsentFragment only when the consent add-on status is 1, form_bool is 1 and
     * consentData is "0". Otherwise it posts RouteRunnable(this, 3) after 1000 ms, but only while
     * an activity is present and the fragment is added. Exceptions are printed and not rethrown.
     */
    private fun routeAfterConsent(
        settingsData: SettingsResponse,
        consentData: String,
    ) {
        try {
            val consentFeature =
                settingsData.billing?.subscription_add_ons?.consent_form_feature
            if (consentFeature?.status == 1) {
                val data = consentFeature.data
                if (data?.form_bool == 1 && consentData == "0") {
                    if (isAdded) {
                        val fragmentManager = requireActivity().supportFragmentManager
                        val transaction = fragmentManager.beginTransaction()
                        // Unlike openStartFragment and openStore, this replacement adds no back
                        // stack entry.
                        transaction.replace(R.id.container, ConsentFragment())
                        transaction.commit()
                    }
                    // This returns even when the fragment is not added, so in that case neither
                    // the consent screen nor the delayed route happens.
                    return
                }
            }

            if (activity != null && isAdded) {
                Handler().postDelayed(RouteRunnable(this, 3), 1000L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * It Opens MultiSite Fragment
     */
    private fun openStartFragment() {
        try {
            if (isAdded) {
                val fragmentManager = requireActivity().supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val fragment = MultiSiteFragment()
                val bundle = Bundle()
                // MultiSiteFragment receives "fromStart" set to true in its arguments.
                bundle.putBoolean("fromStart", true)
                fragment.arguments = bundle
                transaction.replace(R.id.container, fragment)
                // Because this is added to the back stack, popping it brings this launch screen
                // back.
                transaction.addToBackStack(null)
                transaction.commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the matching store's credentials and "1" under "multiSite" with apply(), which writes
     * asynchronously, before SplashFragment replaces this screen.
     */
    private fun openStore(store: ConnectedStore) {
        // A null client_id or secret is saved as an empty string.
        saveClientIdAndSecret(requireContext(), store.client_id.orEmpty(), store.secret.orEmpty())
        // The master token was issued to the previous client; the splash that follows gets one for this store.
        CmsPreferences.remove(requireContext(), "masterToken")
        requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit()
            .apply {
                putString("multiSite", "1")
                apply()
            }

        try {
            if (isAdded) {
                val fragmentManager = requireActivity().supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(R.id.container, SplashFragment())
                transaction.addToBackStack(null)
                transaction.commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this fragment as the lifecycle owner, the callback is active only while the
        // fragment is started and is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        // finishAffinity closes this activity and every activity below it in the
                        // task that shares its affinity.
                        requireActivity().finishAffinity()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
        )
    }

    override fun onDetachedCleanup() {
    }
}
