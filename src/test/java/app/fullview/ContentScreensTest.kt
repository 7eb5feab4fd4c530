package app.fullview

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper.getMainLooper
import android.widget.FrameLayout
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.cms.ApiResult
import app.cms.ApiServiceFactory
import app.cms.CmsSettingsManager
import app.common.AppGlobals
import app.config.AppConfig
import app.pagelist.Category
import app.repository.AppRepository
import cmsserver.CmsServer
import com.fenromex.app34559.R
import com.fenromex.app34559.network.models.AttributeValues
import com.fenromex.app34559.network.response.Values
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The content screens against the CMS stand-in: categories, tags, post list with its filter, search, page detail. */
@RunWith(AndroidJUnit4::class)
class ContentScreensTest {
    /**
     * Runs after the compose rule's teardown: a Compose main-dispatcher task still queued then would be dropped with the
     * looper and leave LazyPagingItems stalled in the next case.
     */
    @get:Rule(order = 0) val drainMainLooper = object : ExternalResource() { override fun after() = shadowOf(getMainLooper()).idle() }
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private lateinit var server: CmsServer
    private lateinit var activity: FragmentActivity
    private val online = ShadowNetworkCapabilities.newInstance()

    @Before fun start() {
        AppConfig.environment = "test"
        server = CmsServer().start(ApiServiceFactory.BASE_URL.toHttpUrl().port)
        AppGlobals.clientId = "client-main"
        AppGlobals.clientSecret = "secret-main"
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.container })
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, online)
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        storeSettings {}
    }

    @After fun stop() = server.stop()

    /** What the splash stores: a master token and the settings, here changed by [edit]. */
    private fun storeSettings(edit: JsonObject.() -> Unit) = runBlocking {
        val repository = AppRepository(ApiServiceFactory.createService())
        val token = (repository.getToken() as ApiResult.Success).value.access_token
        val settings = Gson().toJsonTree((repository.getSettings(token) as ApiResult.Success).value).asJsonObject.apply(edit)
        activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("masterToken", token).putString("settingsData", settings.toString()).commit()
        CmsSettingsManager.instance = CmsSettingsManager()
    }

    private fun <T : Fragment> show(fragment: T, vararg args: Pair<String, Any?>): T {
        fragment.arguments = bundleOf(*args)
        activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        return fragment
    }

    private fun until(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    private inline fun <reified T> top(): T = activity.supportFragmentManager.fragments.last() as T

    private fun names(items: List<Category>) = items.map { it.name }

    @Test fun categoriesFollowTheLayoutOpenSubcategoriesOrPostsAndSearchTheCache() {
        val screen = show(PostCategoryComposeFragment(), "fromBottom" to true)
        val view = screen.binding.custAllPagesView
        until { view.items.isNotEmpty() }
        assertEquals(listOf("News", "Sports"), names(view.items))
        // layout-3 with a 4:3 circle, images on, text inside the tiles.
        assertEquals(4f / 3f, view.imageRatio)
        assertTrue(view.textInside && view.showImage)
        screen.onItemClick(view.items[0])
        shadowOf(getMainLooper()).idle()
        val sub = top<PostCategoryComposeFragment>()
        assertEquals(listOf("World"), names(sub.binding.custAllPagesView.items))
        sub.onItemClick(sub.binding.custAllPagesView.items[0].children!![0])
        shadowOf(getMainLooper()).idle()
        assertEquals(arrayListOf("cat-europe"), top<PostListComposeFragment>().requireArguments().getStringArrayList("categoryId"))

        val found = show(PostCategoryComposeFragment(), "fromSearch" to true, "searchValue" to "EUR")
        assertEquals(listOf("Europe"), names(found.binding.custAllPagesView.items))
    }

    @Test fun tagsFetchedInLayoutTwoOpenTheirPosts() {
        val fetched = show(PostTagsFragment(), "fromBottom" to true)
        until { fetched.binding.allTagsView.items.size == 5 }
        fetched.onItemClick(fetched.binding.allTagsView.items[0])
        shadowOf(getMainLooper()).idle()
        assertEquals(arrayListOf("tag-economy"), top<PostListComposeFragment>().requireArguments().getStringArrayList("tagId"))
    }

    @Test fun tagsPagedInLayoutOneOpenTheirPosts() {
        storeSettings { getAsJsonObject("tagsSettings").addProperty("layout", "layout-1") }
        show(PostTagsFragment(), "fromBottom" to true)
        until { compose.onAllNodesWithText("Election night").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Election night").performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals("Election night", top<PostListComposeFragment>().requireArguments().getString("postTitle"))
    }

    @Test fun postListPagesPostsWithFlagsAndItsFilterNarrowsIt() {
        val screen = show(PostListComposeFragment(), "categoryId" to arrayListOf("cat-news"), "postTitle" to "News")
        compose.onNodeWithText("Markets open higher").assertExists()
        compose.onNodeWithText("Ana Lima").assertExists()
        assertTrue(compose.onAllNodesWithText("Featured").fetchSemanticsNodes().isNotEmpty())
        assertTrue(screen.getSavedFilter().attributeList.any { it.aId == "post_tag" })

        screen.binding.filterButton.performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(screen, top<FilterFragment>().filterProvider)
        screen.setAttributes(arrayListOf(AttributeValues().apply {
            aId = "post_tag"; selectedAttributeList = arrayListOf(Values().apply { id = "tag-economy" })
        }))
        until { screen.posts!!.itemSnapshotList.map { it?.id } == listOf("po-1") }
    }

    @Test fun searchReopensTheScreenItCameFromWithTheQuery() {
        show(SearchComposeFragment(), "fromSearch" to true, "fromTags" to true).search("elect")
        shadowOf(getMainLooper()).idle()
        val tags = top<PostTagsFragment>()
        until { names(tags.binding.allTagsView.items) == listOf("Election night") }
        val count = activity.supportFragmentManager.fragments.size
        show(SearchComposeFragment(), "fromPost" to true).search("")
        shadowOf(getMainLooper()).idle()
        assertEquals(count + 1, activity.supportFragmentManager.fragments.size)
    }

    @Test fun pageDetailShowsThePageFromTheCacheOrTheCms() {
        val fetched = show(PageDetailFragment(), "pageId" to "pg-team")
        until { fetched.binding.content.text.toString().trim() == "Our team." }
        server.stop()
        CmsSettingsManager.instance!!.postCache["pg-x"] = Gson().fromJson("""{"id":"pg-x","title":"Cached","description":"<b>Kept</b>"}""",
            com.fenromex.app34559.network.response.GetAllPagesResponseList::class.java)
        assertEquals("Kept", show(PageDetailFragment(), "pageId" to "pg-x").binding.content.text.toString().trim())
        val failed = show(PageDetailFragment(), "pageId" to "pg-about")
        until { failed.binding.content.text.toString() == activity.getString(R.string.content_no_internet) }
    }

    @Test fun offlineScreensShowTheirNoInternetState() {
        shadowOf(online).removeTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        show(PostCategoryComposeFragment(), "fromBottom" to true)
        show(PostListComposeFragment(), "tagId" to arrayListOf("tag-live"))
        compose.onNodeWithText("Markets open higher").assertDoesNotExist()
        assertTrue(top<PostListComposeFragment>().posts == null)
    }
}
