/*
 * Builds and shows the settings screen from cached CMS settings and the launch arguments, and
 * serves as the screen's action callback. onViewCreated loads settingsResponse and fills every
 * field of the shared settingsState before rendering it, and onResume, which the fragment
 * lifecycle runs after that, refreshes only the notification flag and renders again. The callback
 * methods open other fragments with addFragment, and openTermsAndConditions reads its URL from the
 * same settingsResponse.
 */
package app.fullview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.cms.ApiServiceFactory
import app.cms.CmsSettingsManager
import app.config.AppConfig
import app.databinding.SettingsBinding
import androidx.core.app.NotificationManagerCompat
import app.repository.AppRepository
import app.viewmodel.SplashViewModel
import app.settings.SettingsActions
import app.settings.SettingsUiState
import a3.getSelectedLanguage
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R
import com.fenromex.app34559.network.response.settingsResponse.SettingsResponse
import com.fenromex.app34559.ui.activities.HomeActivity
import app.prefs.CmsPreferences

class SettingsFragment : BaseFragment<SplashViewModel, SettingsBinding, AppRepository>(), SettingsActions {
    /**
     * Stays null until onViewCreated loads it, and is read again later when the terms screen is
     * opened.
     */
    var settingsResponse: SettingsResponse? = null

    /**
     * One instance is changed in place and rendered again, so values set in onViewCreated stay
     * until they are overwritten.
     */
    val settingsState = SettingsUiState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Read again on each resume, because notification permission can change in system settings
        // while the screen is in the background.
        settingsState.notificationsEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()

        binding.settingsView.render(settingsState)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding {
        return SettingsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the shared manager only if no instance has been set yet, so the `!!` on the next
        // line cannot fail.
        if(CmsSettingsManager.instance == null){
            CmsSettingsManager.instance = CmsSettingsManager()
        }
        val cmsSettingsManager  = CmsSettingsManager.instance!!
        settingsResponse = cmsSettingsManager.loadSettings(requireContext())
        var title = getString(R.string.settings)
        var titleBarType = AMSTitleBar.LeftButton.BACK
        try {
            arguments?.apply {
                // When fromBottom is true, the left button becomes MENU if the host HomeActivity
                // reports its menu enabled, and NONE otherwise; if the flag is missing or false,
                // BACK stays. An exception here, for example a host that is not a HomeActivity,
                // lands in the outer catch and also skips the postTitle check.
                if (containsKey("fromBottom")) {
                    if (getBoolean("fromBottom")) {
                        titleBarType =
                            if ((requireActivity() as HomeActivity).isMenuEnabled()) AMSTitleBar.LeftButton.MENU else AMSTitleBar.LeftButton.NONE
                    }
                }
                try {
                    // A postTitle argument replaces the default title only when it is non-null.
                    if (containsKey("postTitle")) {
                        val postTitle = arguments?.getString("postTitle")
                        if (postTitle != null) {
                            title = postTitle
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
        }

        var chatLink = getString(R.string.chat_with_us)
        var showChat = false
        var showLanguage = false
        var languageName = ""

        try{
            // The chat link shows only when the module status is 1, showChatLinkInSettings is 1
            // and at least one data entry has module_status 1. Custom link text replaces the
            // default string only when it is non-empty.
            settingsResponse?.billing?.subscription_add_ons?.let {
                it.customer_support_modules?.also { mod ->
                    if (mod.status == 1) {
                        if (mod.chatSetting?.showChatLinkInSettings == 1) {
                            showChat = mod.data?.any { it.module_status == 1 } ?: false
                            val chatLinkText = mod.chatSetting?.chatLinkTextInSettings
                            if (!(chatLinkText ?: "").isNullOrEmpty()) {
                                chatLink = chatLinkText!!
                            }
                        }
                    }
                }
                // Picks the language label, skipping stored values of "0". With languageName "0"
                // and defLanguageName "es", the result is defLanguageTitle, or "es" if that title
                // is "0". If both names are "0", the result is defLanguageTitle, or, when that is
                // "0", the default from AppConfig if no language is selected and the selected
                // language otherwise. If languageName is "de", the result is languageTitle, or
                // "de" if that title is "0".
                it.language_support_feature?.also { mod ->
                    if (mod.status == 1) {
                        showLanguage = true
                        val languageNameTemp = CmsPreferences.get(requireContext(), "languageName")
                        val defLanguageNameTemp = CmsPreferences.get(requireContext(), "defLanguageName")
                        val languageTitleTemp = CmsPreferences.get(requireContext(), "languageTitle")
                        val defLanguageTitleTemp = CmsPreferences.get(requireContext(), "defLanguageTitle")
                        languageName =
                            if (languageNameTemp == "0" && defLanguageNameTemp != "0"){
                                if (defLanguageTitleTemp != "0") defLanguageTitleTemp else defLanguageNameTemp
                            }
                            else if (languageNameTemp == "0"){
                                val langTemp = getSelectedLanguage()
                                if (langTemp == ""){
                                    if (defLanguageTitleTemp != "0") defLanguageTitleTemp else AppConfig.defaultLanguageTitle
                                } else{
                                    // Reads the same key as defLanguageTitleTemp.
                                    CmsPreferences.get(requireContext(), "defLanguageTitle").let {
                                        if (it != "0") it else langTemp
                                    }
                                }
                            }
                            else{
                                if (languageTitleTemp != "0") languageTitleTemp else languageNameTemp
                            }
                    }
                }

            }
        }catch (e:Exception){
            // Only the label is reset here; showChat and showLanguage keep whatever was set before
            // the exception.
            languageName = ""
            e.printStackTrace()
        }

        var hasMultiStore = false
        // The store switcher appears only with status 1 and more than one connected store, so a
        // single store or a null list (counted as 0) hides it. This block sits outside the try, so
        // its exceptions are not caught here.
        settingsResponse?.billing?.subscription_add_ons?.let {
            it.multisite_support_feature?.also { mod->
                if (mod.status == 1) {
                    val multiData = mod.data?.multisite_connected_stores
                    if ((multiData?.size ?: 0) > 1) {
                        hasMultiStore = true
                    }
                }
            }
        }
        settingsState.apply {
            settingEvent = this@SettingsFragment
            leftButton = titleBarType
            pageTitleText = title
            appVersion = "Version 1.1.10"
            isAppRated = false
            notificationsEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
            isChatEnabled = showChat
            chatUsText = chatLink
            // True only when the terms URL is neither null nor empty.
            isTermsEnabled = !settingsResponse?.general1?.website_terms_conditions_page_url.isNullOrEmpty()
            isLanguageEnabled = showLanguage
            languageText = languageName
            isMultiStoreEnabled = hasMultiStore

            multiStoreText =  getString(R.string.site)
            rateAppText = ""
            clearCacheEnabled = false
            clearCacheText = ""
            pushNotiText = getString(R.string.push_notifications)
            pushNotiSwitchText = getString(R.string.notifications)
            pushNotiTopicText = ""
            languageTitleText = getString(R.string.language)
            termsPrivacyText = getString(R.string.terms_condition)
        }
        // First render; later renders come from onResume.
        binding.settingsView.render(settingsState)

    }

    override fun onTitleBarClick(ctaType: AMSTitleBar.LeftButton) {
        // Passes the button type and this fragment to the base class's left-button handling.
        this@SettingsFragment.handleLeftButton(ctaType, this)
    }

    override fun onDetachedCleanup() {
    }
    fun onTitleBarBack() {
    }

    override fun openTermsAndConditions() {
        val termsWebFragment = TermsWebFragment()
        val bundle = Bundle()
        // The URL is passed under the key "url", which TermsWebFragment reads.
        val url = settingsResponse?.general1?.website_terms_conditions_page_url!!
        bundle.putString("url", url)
        termsWebFragment.arguments = bundle

        addFragment(termsWebFragment)
    }

    override fun openLanguageScreen() {
        addFragment(LanguageFragment())
    }

    override fun openChatScreen() {
        val chatFragment = ChatFragment()
        val bundle = Bundle()
        // Opened from settings, so the chat screen gets fromBottom false.
        bundle.putBoolean("fromBottom",false)
        chatFragment.arguments = bundle
        addFragment(chatFragment)
    }

    override fun onDataReset() {
     }

    override fun openSiteList() {
        val multiSiteFragment = MultiSiteFragment()
        val bundle = Bundle()
        bundle.putBoolean("fromBottom",false)
        // Both launch flags are false because the site list is opened from settings rather than
        // from the bottom bar or at startup.
        bundle.putBoolean("fromStart",false)
        multiSiteFragment.arguments = bundle
        addFragment(multiSiteFragment)
    }

    override fun createRepository(): AppRepository {
        // Each fragment builds its own repository on a newly created service.
        val api = ApiServiceFactory.createService()
        return AppRepository(api)
    }
}
