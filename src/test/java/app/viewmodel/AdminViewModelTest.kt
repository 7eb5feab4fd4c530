/*
 * Runs AdminViewModel against a local CmsServer. It loads a filtered first page through
 * LogoutPagingSource, then logs out through logoutService and checks that a later load fails and
 * triggers the listener's logout.
 */
package app.viewmodel

import android.os.Looper.getMainLooper
import androidx.paging.PagingSource
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.cms.AdminInterface
import app.cms.ApiServiceFactory
import app.common.AppGlobals
import app.config.AppConfig
import app.listeners.PagingListener
import app.paging.LogoutPagingSource
import cmsserver.CmsServer
import kotlinx.coroutines.runBlocking
import myapps.MyAppItem
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The admin's apps list and logout against the CMS stand-in. */
@RunWith(AndroidJUnit4::class)
class AdminViewModelTest {
    private lateinit var server: CmsServer

    @Before fun start() {
        AppConfig.environment = "test"
        server = CmsServer().start(ApiServiceFactory.BASE_URL.toHttpUrl().port)
        AppGlobals.adminToken = "admin-token-7"
    }

    @After fun stop() = server.stop()

    @Test fun appsAreListedBySearchAndAnEndedSessionLogsOut() {
        var loggedOut = false
        val viewModel = AdminViewModel(AdminInterface.getApiService())
        viewModel.listener = object : PagingListener {
            override fun logout() { loggedOut = true }
        }
        viewModel.searchText = "shop"
        // Builds a new paging source on every call from the view model's api, search text and
        // listener, so the second call meets the server's state after logout.
        val load = { runBlocking { LogoutPagingSource(viewModel.api, viewModel.searchText, viewModel.listener!!).load(PagingSource.LoadParams.Refresh(null, 20, false)) } }
        val page = load() as PagingSource.LoadResult.Page<Int, MyAppItem>
        assertEquals(listOf("Shop US", "Shop CA"), page.data.map { it.appName })
        viewModel.logoutService()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds until logoutResult has a value, idling the main looper so
        // work posted to it can run.
        while (viewModel.logoutResult.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(viewModel.logoutResult.value!!.isSuccessful)
        // After a successful logout, a load with the same token is an Error, and the source has
        // called the listener's logout.
        assertTrue(load() is PagingSource.LoadResult.Error && loggedOut)
    }
}
