/*
 * Runs AdminViewModel and LogoutPagingSource against a local CmsServer listening on the port of
 * ApiServiceFactory.BASE_URL, with the admin token set in AppGlobals before each test. The first
 * test collects the view model's pagingFlow into both adapters of an AMSMyAppsView and polls until
 * both show the expected apps. It then changes the search text and reloads. The second test calls
 * the paging source directly to check its page keys, and checks that a stopped server yields a
 * load error without calling the listener's logout.
 */
package app.paging

import android.os.Looper.getMainLooper
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.cms.AdminInterface
import app.cms.ApiServiceFactory
import app.common.AppGlobals
import app.config.AppConfig
import app.listeners.PagingListener
import app.viewmodel.AdminViewModel
import cmsserver.CmsServer
import com.appmysite.baselibrary.myapp.AMSMyAppsView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The signed-in user's apps, paged from the CMS stand-in for the admin token held, into the my-apps view. */
@RunWith(AndroidJUnit4::class)
class MyAppsPagingTest {
    private lateinit var server: CmsServer
    /**
     * Counts logout calls; both tests expect it to stay at 0.
     */
    private var loggedOut = 0
    private val listener = object : PagingListener {
        override fun logout() { loggedOut++ }
    }

    @Before fun start() {
        AppConfig.environment = "test"
        // The server binds the port taken from BASE_URL, so the service built by AdminInterface
        // reaches it. The environment is set before this line and before any service is built.
        server = CmsServer().start(ApiServiceFactory.BASE_URL.toHttpUrl().port)
        AppGlobals.adminToken = "admin-token-7"
    }

    @After fun stop() = server.stop()

    /**
     * Polls the condition, idling the main looper between tries so posted work such as adapter
     * diffing can run. It fails with "timed out" once ten seconds have passed.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test fun listAndGridShowTheTokensAppsAndSearchAndRefreshReload() {
        val view = AMSMyAppsView(ApplicationProvider.getApplicationContext())
        val model = AdminViewModel(AdminInterface.getApiService()).apply { listener = this@MyAppsPagingTest.listener }
        // Each adapter gets its own collector on the same flow. collectLatest drops an unfinished
        // submitData when newer PagingData arrives.
        model.viewModelScope.launch { model.pagingFlow.collectLatest { view.mainListAdapter.submitData(it) } }
        model.viewModelScope.launch { model.pagingFlow.collectLatest { view.mainGridAdapter.submitData(it) } }
        // Reads the app names currently loaded in an adapter's snapshot, in display order.
        fun names(adapter: AMSMyAppsView.AppsAdapter) = adapter.snapshot().items.map { it.appName }
        val all = listOf("Daily News", "Shop US", "Shop CA", "Boutique FR")
        waitFor { names(view.mainListAdapter) == all && names(view.mainGridAdapter) == all }
        // The second app in the list carries the client id and secret the server sent for it.
        assertEquals("client-us" to "secret-us", view.mainListAdapter.snapshot().items[1].let { it.clientId to it.clientSecret })
        model.searchText = "shop"
        // The search text is set and onGetAdminToken is called; the wait then expects only the two
        // apps with "Shop" in their names.
        model.onGetAdminToken()
        waitFor { names(view.mainListAdapter) == listOf("Shop US", "Shop CA") }
        assertEquals(0, loggedOut)
    }

    @Test fun pagesFollowOneAnotherAndAnUnreachableServerIsALoadError() = runBlocking {
        // Loads 25 apps, numbered 1 to 25, into the server.
        server.load("apps", (1..25).joinToString(",", "[", "]") { """{"client_id":"c$it","client_secret":"s$it","app_name":"App $it","user_id":"7"}""" })
        val source = LogoutPagingSource(AdminInterface.getApiService(), "", listener)
        // Although 60 items are requested, the refresh returns 20, with no prevKey and nextKey 2.
        // So the source uses its own page size of 20 and numbers pages from 1.
        val first = source.load(PagingSource.LoadParams.Refresh(null, 60, false)) as PagingSource.LoadResult.Page
        assertEquals(Triple(20, null, 2), Triple(first.data.size, first.prevKey, first.nextKey))
        // Page 2 holds the remaining five apps (21 to 25), with prevKey 1 and nextKey null,
        // marking the end.
        val second = source.load(PagingSource.LoadParams.Append(2, 20, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf("App 21", "App 25") to (1 to null), listOf(second.data.first().appName, second.data.last().appName) to (second.prevKey to second.nextKey))
        // An unreachable server is an error of the load, not the end of the session.
        server.stop()
        // With the server stopped, the refresh comes back as LoadResult.Error, and the next line
        // confirms logout was not called.
        assertTrue(source.load(PagingSource.LoadParams.Refresh(null, 20, false)) is PagingSource.LoadResult.Error)
        assertEquals(0, loggedOut)
    }
}
