package i7

import com.fenromex.app34559.ui.titlebar.TitleBarListener

/**
 * The language screen: its title-bar taps and the confirm sheet that LanguageContent opens when another
 * language is tapped. showLanguageSheet runs onLanguageChangeConfirm or onLanguageChangeCancel with the
 * user's answer.
 */
interface LanguageSheetCallback : TitleBarListener {
    fun onLanguageSheetOpened()

    fun onLanguageSheetClosed()

    fun onLanguageError(message: String?)

    fun showLanguageSheet(
        languageName: String,
        languageCode: String,
        languageTitle: String,
        onLanguageChangeCancel: () -> Unit,
        onLanguageChangeConfirm: () -> Unit,
    )
}
