/*
 * Runs a TermsWebFragment inside a Robolectric activity, against a local CmsServer listening on
 * the port of ApiServiceFactory.BASE_URL. It checks what BaseFragment gives a screen: its view
 * binding, view model calls through AppRepository, and fragment add and back navigation. Each test
 * starts a fresh server and activity in start() and stops the server in stop(). AppGlobals
 * credentials are set each time because they are global state shared across tests. Asynchronous
 * results are awaited by draining the main looper.
 */
package app.base

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.cms.ApiResult
import app.cms.ApiServiceFactory
import app.common.AppGlobals
import app.config.AppConfig
import app.constants.AppConstants
import app.fullview.TermsWebFragment
import app.repository.AppRepository
import cmsserver.CmsServer
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A screen on BaseFragment against the CMS stand-in: binding, view model from the repository, navigation. */
@RunWith(AndroidJUnit4::class)
class BaseFragmentTest {
    /**
     * Implements SideMenuHost so the MENU title-bar button has a host to call; menuOpened records
     * that call.
     */
    class HomeHost : FragmentActivity(), BaseFragment.SideMenuHost {
        var menuOpened = false
        override fun openSideMenu() { menuOpened = true }
    }

    private lateinit var server: CmsServer
    private lateinit var activity: HomeHost

    @Before fun start() {
        AppConfig.environment = "test"
        // The server binds the port of the URL the app calls, so requests made through the
        // repository reach it.
        server = CmsServer().start(ApiServiceFactory.BASE_URL.toHttpUrl().port)
        AppGlobals.clientId = "client-main"
        AppGlobals.clientSecret = "secret-main"
        // Cleared so that no master token from an earlier test carries over; the repository test
        // stores its own.
        AppGlobals.masterToken = ""
        activity = Robolectric.buildActivity(HomeHost::class.java).setup().get()
        // Gives the activity a view with R.id.container, the id that show() adds screens into.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.container })
    }

    @After fun stop() = server.stop()

    /**
     * Polls the LiveData for up to 10 s, idling the main looper so posted values land; the !! then
     * fails the test if nothing arrived.
     */
    private fun <T> await(data: LiveData<T>): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (data.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
        return data.value!!
    }

    private fun terms() = TermsWebFragment().apply { arguments = bundleOf("url" to "127.0.0.1/terms") }

    private fun show(): TermsWebFragment {
        val fragment = terms()
        activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        return fragment
    }

    @Test fun screenInflatesItsBindingAndLoadsSettingsThroughItsRepository() {
        val fragment = show()
        assertSame(fragment.view, fragment.binding.root)
        assertSame(fragment.binding.simpleWebview, fragment.webViewCus)
        val viewModel = fragment.viewModel
        viewModel.getToken()
        // The token comes first, because getSettings needs the access token that tokenResult
        // carries.
        val token = (await(viewModel.tokenResult) as ApiResult.Success).value.access_token
        viewModel.getSettings(token)
        assertEquals("settings-34559", (await(viewModel.settingsResult) as ApiResult.Success).value._id)
    }

    @Test fun repositoryAnswersHttpAndNetworkErrorsAsFailures() = runBlocking {
        val repository = AppRepository(ApiServiceFactory.createService())
        val invalid = repository.getSettings("stale-token") as ApiResult.Failure
        // A 419 answer is an HTTP failure, not a network one, and it keeps the server's error
        // body.
        assertEquals(false to 419, invalid.isNetworkError to invalid.errorCode)
        assertEquals("Unauthenticated. Invalid Master token.", invalid.errorBody?.message)
        // Without a token of its own the call uses the stored master token.
        AppGlobals.masterToken = (repository.getToken() as ApiResult.Success).value.access_token
        assertTrue(repository.getSettings(AppConstants.NO_MASTER_TOKEN) is ApiResult.Success)
        // With the server stopped the call cannot connect, which gives a network failure with no
        // code and no body.
        server.stop()
        assertEquals(ApiResult.Failure(true, null, null), repository.getInitApi(AppGlobals.masterToken))
    }

    @Test fun addedScreenHidesTheOneBeneathUntilBackAndMenuOpensTheSideMenu() {
        val first = show()
        val firstView = first.requireView()
        val added = terms()
        first.addFragment(added)
        shadowOf(getMainLooper()).idle()
        // addFragment puts one entry on the back stack and hides the screen beneath it.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        assertEquals(View.GONE to View.VISIBLE, firstView.visibility to added.requireView().visibility)
        // BACK pops that entry; the first screen keeps the same view and is shown again.
        first.handleLeftButton(AMSTitleBar.LeftButton.BACK, first)
        shadowOf(getMainLooper()).idle()
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertSame(firstView, first.view)
        assertEquals(View.VISIBLE, firstView.visibility)
        first.handleLeftButton(AMSTitleBar.LeftButton.MENU, first)
        assertTrue(activity.menuOpened)
    }
}
