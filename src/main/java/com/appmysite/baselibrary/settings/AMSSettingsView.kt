/*
 * Rebuilds its rows from a SettingsUiState on each render call, in a fixed order. The order is
 * notification text, notification switch, the optional chat, language, site list, terms and cache
 * rows, then the app version. Every click goes to the state's settingEvent. The title bar listener
 * is replaced on each render, so taps reach the most recently rendered state.
 */
package com.appmysite.baselibrary.settings

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import app.settings.SettingsUiState
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.ui.titlebar.TitleBarListener

/**
 * The settings screen: a title bar, the notification switch, one row per enabled setting and the
 * app version. render(state) redraws it from the state.
 */
class AMSSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleBar = AMSTitleBar(context)
    private val rows = LinearLayout(context)

    init {
        orientation = VERTICAL
        rows.orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val scroll = ScrollView(context)
        scroll.addView(rows)
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun render(state: SettingsUiState) {
        titleBar.setTitleBarHeading(state.pageTitleText)
        titleBar.setLeftButton(state.leftButton)
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                state.settingEvent?.onTitleBarClick(leftButton)
            }

            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}
        })
        // All rows are dropped before redrawing, so repeated render calls do not pile up rows.
        rows.removeAllViews()
        rows.addView(text(state.pushNotiText, 14f))
        // The switch shows the system's notification permission; it is changed outside the app.
        val notifications = Switch(context)
        notifications.text = state.pushNotiSwitchText
        notifications.isChecked = state.notificationsEnabled
        notifications.isClickable = false
        notifications.setPadding(pad(), pad(), pad(), pad())
        rows.addView(notifications)
        // Each optional row appears only when its flag is set, and calls settingEvent when tapped;
        // a null settingEvent makes the tap do nothing.
        if (state.isChatEnabled) row(state.chatUsText) { state.settingEvent?.openChatScreen() }
        if (state.isLanguageEnabled) {
            // The title and the current language share one view, on two lines.
            row(state.languageTitleText + "\n" + state.languageText) { state.settingEvent?.openLanguageScreen() }
        }
        if (state.isMultiStoreEnabled) row(state.multiStoreText) { state.settingEvent?.openSiteList() }
        if (state.isTermsEnabled) row(state.termsPrivacyText) { state.settingEvent?.openTermsAndConditions() }
        if (state.clearCacheEnabled) row(state.clearCacheText) { state.settingEvent?.onDataReset() }
        rows.addView(text(state.appVersion, 12f))
    }

    /**
     * Adds a 16 sp tappable text to the rows.
     */
    private fun row(label: String, onClick: () -> Unit) {
        val row = text(label, 16f)
        row.setOnClickListener { onClick() }
        rows.addView(row)
    }

    private fun text(label: String, size: Float): TextView {
        val view = TextView(context)
        view.text = label
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        view.setTextColor(Color.BLACK)
        view.setPadding(pad(), pad(), pad(), pad())
        return view
    }

    /**
     * 16 dp in pixels, computed on each call; at density 3 it is 48.
     */
    private fun pad(): Int = (16 * resources.displayMetrics.density).toInt()
}
