package app.settings

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Taps on the settings view. Each row calls the method whose screen it opens: the chat row
 * openSiteSettings (the chat screen), the language row openChatScreen (the language screen), the
 * site row openMoreSettings (the site list), the terms row openTermsAndConditions and the clear
 * cache row onDataReset.
 */
interface SettingsActions {
    fun onTitleBarClick(ctaType: AMSTitleBar.LeftButton)

    fun openTermsAndConditions()

    fun openChatScreen()

    fun openSiteSettings()

    fun onDataReset()

    fun openMoreSettings()
}
