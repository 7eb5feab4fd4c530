/*
 * Renders AMSSettingsView from a SettingsUiState in which chat, terms and multi-store are enabled
 * and the language row has only a title. It clicks each visible row and the title-bar Menu button,
 * and checks which SettingsActions calls arrive.
 */
package com.appmysite.baselibrary

import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.settings.SettingsActions
import app.settings.SettingsUiState
import com.appmysite.baselibrary.settings.AMSSettingsView
import com.appmysite.baselibrary.titlebar.AMSTitleBar.LeftButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SettingsViewTest {
    @Test fun onlyEnabledRowsShowAndEachTapReachesItsAction() {
        val calls = mutableListOf<String>()
        val state = SettingsUiState().apply {
            settingEvent = object : SettingsActions {
                override fun onTitleBarClick(ctaType: LeftButton) { calls += "title $ctaType" }
                override fun openTermsAndConditions() { calls += "terms" }
                override fun openLanguageScreen() { calls += "language" }
                override fun openChatScreen() { calls += "chat" }
                override fun onDataReset() { calls += "reset" }
                override fun openSiteList() { calls += "site" }
            }
            leftButton = LeftButton.MENU
            isChatEnabled = true; chatUsText = "Chat with us"
            isTermsEnabled = true; termsPrivacyText = "Terms"
            isMultiStoreEnabled = true; multiStoreText = "Site"
            languageTitleText = "Language"
        }
        val view = AMSSettingsView(ApplicationProvider.getApplicationContext())
        view.render(state)
        // Returns every match; the default flag matches visible text only.
        fun find(word: String, flag: Int = View.FIND_VIEWS_WITH_TEXT) =
            ArrayList<View>().also { view.findViewsWithText(it, word, flag) }
        // Rows are matched by text and the Menu button by content description, so both flags are
        // combined; single requires exactly one match for each word.
        for (word in listOf("Chat with us", "Terms", "Site", "Menu")) {
            find(word, View.FIND_VIEWS_WITH_TEXT or View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).single().performClick()
        }
        // Calls follow click order, and the title-bar tap arrives as MENU.
        assertEquals(listOf("chat", "terms", "site", "title MENU"), calls)
        // The language title was set, but no flag enables its row in this state, so the text
        // appears nowhere.
        assertEquals(0, find("Language").size)
    }
}
