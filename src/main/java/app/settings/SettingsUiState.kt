package app.settings

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * What the settings view draws: the title bar, one row per enabled setting and the version text.
 * Taps go to settingEvent.
 */
class SettingsUiState {
    var settingEvent: SettingsActions? = null
    var leftButton = AMSTitleBar.LeftButton.BACK
    var pageTitleText = ""
    var appVersion = ""
    var isAppRated = false
    var notificationsEnabled = false
    var isChatEnabled = false
    var chatUsText = ""
    var isTermsEnabled = false
    var isLanguageEnabled = false
    var languageText = ""
    var isMultiStoreEnabled = false
    var multiStoreText = ""
    var rateAppText = ""
    var clearCacheEnabled = false
    var clearCacheText = ""
    var pushNotiText = ""
    var pushNotiSwitchText = ""
    var pushNotiTopicText = ""
    var languageTitleText = ""
    var termsPrivacyText = ""
}
