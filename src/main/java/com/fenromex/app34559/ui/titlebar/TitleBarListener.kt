package com.fenromex.app34559.ui.titlebar

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Receives the taps on an AMSTitleBar's buttons, each with the button type shown at the time.
 */
interface TitleBarListener {
    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton)

    fun onRightButtonClick(rightButton: AMSTitleBar.RightButton)
}
