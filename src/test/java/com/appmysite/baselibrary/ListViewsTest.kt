/*
 * Exercises AMSMergeComposeView and AMSMyAppsView inside a FragmentActivity, finding views by
 * their visible text and clicking them. Each test records listener callbacks to check which fire,
 * with what item, and in what order.
 */
package com.appmysite.baselibrary

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.descendants
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingData
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.appmysite.baselibrary.mergeapp.AMSMergeComposeView
import com.appmysite.baselibrary.myapp.AMSMyAppsView
import mergeapp.MergeAppListener
import mergemodel.MergeAppItem
import myapps.MyAppItem
import myapps.MyAppsListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ListViewsTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun find(view: View, word: String): View =
        ArrayList<View>().also { view.findViewsWithText(it, word, View.FIND_VIEWS_WITH_TEXT) }.single()

    @Test fun siteTapSelectsItAndReachesTheListenerWithOnlyTheTextsItsFlagsShow() {
        // Each site has showAppName set to 1 and a siteUrl; the last assertion shows the URL text
        // is not rendered.
        val sites = listOf("One", "Two").map { name -> MergeAppItem().also { it.appName = name; it.showAppName = 1; it.siteUrl = "$name.test" } }
        val logins = mutableListOf<MergeAppItem>()
        val view = AMSMergeComposeView(activity)
        view.setMergeAppListener(object : MergeAppListener { override fun onMergeAppLogin(item: MergeAppItem) { logins += item } })
        view.setItems(sites)
        (find(view, "Two").parent.parent as View).performClick()
        assertEquals(listOf(sites[1]), logins)
        // Tapping Two marks it selected and leaves One unselected.
        assertEquals(listOf(false, true), sites.map { it.isSelected })
        assertEquals(0, ArrayList<View>().also { view.findViewsWithText(it, "Two.test", View.FIND_VIEWS_WITH_TEXT) }.size)
    }

    @Test fun myAppsSearchSwitchLogoutAndAppTapReachTheListener() {
        val calls = mutableListOf<String>()
        val view = AMSMyAppsView(activity)
        activity.setContentView(view)
        view.setListener(object : MyAppsListener {
            override fun openWebsite() { calls += "website" }
            override fun refreshApps() { calls += "refresh" }
            override fun logout() { calls += "logout" }
            override fun checkCredentials() { calls += "back" }
            override fun setupListView() { calls += "list" }
            override fun setupGridView() { calls += "grid" }
            override fun clearSearch() { calls += "clear" }
            override fun onSearchTextChanged(text: String) { calls += "search $text" }
            override fun onAppClick(amsItem: MyAppItem) { calls += "open ${amsItem.appName}" }
            override fun onPullRefresh() { calls += "pull" }
        })
        // The view must hold exactly one EditText, the search box.
        val search = view.descendants.filterIsInstance<EditText>().single()
        search.setText("shop")
        // The search callback fires on the IME search action and carries the typed text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        find(view, "Grid").performClick()
        // Data goes straight to the grid adapter. Idling the looper then lets the adapter diff and
        // bind the row before it is clicked.
        view.mainGridAdapter.submitData(activity.lifecycle, PagingData.from(listOf(MyAppItem().also { it.appName = "Shop app"; it.clientId = "c1" })))
        shadowOf(Looper.getMainLooper()).idle()
        (find(view, "Shop app").parent as View).performClick()
        find(view, "Logout").performClick()
        // Only these four callbacks run, in click order; setting the text alone adds no entry.
        assertEquals(listOf("search shop", "grid", "open Shop app", "logout"), calls)
    }
}
