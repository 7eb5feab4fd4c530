package i7

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** What the language screen shows: title bar, the current language's name, and where its taps go. */
class TitleBarState {
    var sheetCallback: LanguageSheetCallback? = null
    var leftButton: AMSTitleBar.LeftButton? = null
    var heading = ""
    var language = ""
}
