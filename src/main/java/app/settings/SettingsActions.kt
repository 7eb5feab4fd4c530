package app.settings

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Taps on the settings view. Each row calls the method that opens its screen; the clear cache row
 * calls onDataReset.
 */
interface SettingsActions {
    fun onTitleBarClick(ctaType: AMSTitleBar.LeftButton)

    fun openTermsAndConditions()

    fun openLanguageScreen()

    fun openChatScreen()

    fun onDataReset()

    fun openSiteList()
}
