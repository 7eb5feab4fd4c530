package i7

import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.ui.titlebar.TitleBarListener

/** Passes the language screen's title-bar taps on to the state's sheet callback. */
class TitleBarActionListener(private val state: TitleBarState) : TitleBarListener {
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        state.sheetCallback?.onLeftButtonClick(leftButton)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
        state.sheetCallback?.onRightButtonClick(rightButton)
    }
}
