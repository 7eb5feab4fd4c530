/*
 * Drives the real HomeActivity under Robolectric against a local CmsServer. Screens are opened
 * through the bottom bar or added directly, and the tests check their lists, navigation arguments,
 * filter, search and offline states. Before each test the server is started, a master token and
 * settings are stored, CmsSettingsManager is reset and the network is marked as Wi-Fi, and only
 * then is the activity built. Asynchronous loads are awaited with until(), which idles the main
 * looper. Compose screens are read through the compose rule, and view screens through their
 * bindings.
 */
package app.fullview

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper.getMainLooper
import android.view.View
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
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
import com.fenromex.app34559.databinding.FilterBinding
import com.fenromex.app34559.ui.activities.HomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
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

/** The content screens in the home screen against the CMS stand-in: categories, tags, post list with its filter, search, page detail. */
@RunWith(AndroidJUnit4::class)
class ContentScreensTest {
    /**
     * Runs after the compose rule's teardown: a Compose main-dispatcher task still queued then would be dropped with the
     * looper and leave LazyPagingItems stalled in the next case.
     */
    @get:Rule(order = 0) val drainMainLooper = object : ExternalResource() { override fun after() = shadowOf(getMainLooper()).idle() }
    /**
     * An empty rule, because the activity sets its own Compose content; the rule only gives the
     * tests access to the nodes.
     */
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private lateinit var server: CmsServer
    private lateinit var activity: HomeActivity
    private val app: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * One capabilities object shared by setup and by the offline test, which removes Wi-Fi from
     * it.
     */
    private val online = ShadowNetworkCapabilities.newInstance()

    @Before fun start() {
        AppConfig.environment = "test"
        server = CmsServer().start(ApiServiceFactory.BASE_URL.toHttpUrl().port)
        AppGlobals.clientId = "client-main"
        AppGlobals.clientSecret = "secret-main"
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Registers these capabilities for the active network; once Wi-Fi is added, the screens
        // see a connection.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, online)
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Unedited settings are stored for every case before the activity is built; a test that
        // needs other settings stores them again with an edit.
        storeSettings {}
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @After fun stop() = server.stop()

    /** What the splash stores: a master token and the settings, here changed by [edit]. */
    private fun storeSettings(edit: JsonObject.() -> Unit) = runBlocking {
        val repository = AppRepository(ApiServiceFactory.createService())
        val token = (repository.getToken() as ApiResult.Success).value.access_token
        // Round-trips the parsed settings through Gson into a JsonObject, so that edit can change
        // single fields before they are stored as text.
        val settings = Gson().toJsonTree((repository.getSettings(token) as ApiResult.Success).value).asJsonObject.apply(edit)
        app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("masterToken", token).putString("settingsData", settings.toString()).commit()
        // A new manager, so nothing loaded from earlier settings stays cached.
        CmsSettingsManager.instance = CmsSettingsManager()
    }

    /**
     * Adds the fragment with the given arguments straight into the container, without going
     * through the bottom bar.
     */
    private fun <T : Fragment> show(fragment: T, vararg args: Pair<String, Any?>): T {
        fragment.arguments = bundleOf(*args)
        activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        return fragment
    }

    /** The home screen's bottom bar opens the screen of [item]. */
    private fun <T : Fragment> open(item: Int): T {
        // Setting the selected item runs its listener as a tap would; idling the looper lets the
        // fragment transaction run.
        activity.findViewById<BottomNavigationView>(R.id.bottom_bar).selectedItemId = item
        shadowOf(getMainLooper()).idle()
        // The cast is unchecked: the caller names the screen type it expects that item to open.
        @Suppress("UNCHECKED_CAST") return activity.supportFragmentManager.findFragmentById(R.id.container) as T
    }

    /**
     * Polls check for up to 10 s while idling the main looper, then asserts it, so a timeout fails
     * the test.
     */
    private fun until(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    /**
     * Screens opened from other screens are added on top, so the last fragment is the newest one.
     */
    private inline fun <reified T> top(): T = activity.supportFragmentManager.fragments.last() as T

    private fun names(items: List<Category>) = items.map { it.name }

    @Test fun categoriesFollowTheLayoutOpenSubcategoriesOrPostsAndSearchTheCache() {
        // A category without a level is left out of the tree.
        server.load("categories", File("stubs/cms-data/categories.json").readText()
            .replaceFirst("[", """[{"id": "cat-misc", "name": "Misc", "parent": "0"},"""))
        val screen = open<PostCategoryComposeFragment>(R.id.nav_categories)
        val view = screen.binding.custAllPagesView
        until { view.items.isNotEmpty() }
        // The top level lists only level-0 categories.
        assertEquals(listOf("News", "Sports"), names(view.items))
        // layout-3 with a 4:3 circle, images on, text inside the tiles.
        assertEquals(4f / 3f, view.imageRatio)
        assertTrue(view.textInside && view.showImage)
        // Tapping a category that has children opens another category screen listing them.
        screen.onItemClick(view.items[0])
        shadowOf(getMainLooper()).idle()
        val sub = top<PostCategoryComposeFragment>()
        assertEquals(listOf("World"), names(sub.binding.custAllPagesView.items))
        // A leaf category opens the post list with its id in the categoryId argument.
        sub.onItemClick(sub.binding.custAllPagesView.items[0].children!![0])
        shadowOf(getMainLooper()).idle()
        assertEquals(arrayListOf("cat-europe"), top<PostListComposeFragment>().requireArguments().getStringArrayList("categoryId"))

        // This is checked without waiting: the search filters the categories already cached by the
        // earlier load, ignoring case.
        val found = show(PostCategoryComposeFragment(), "fromSearch" to true, "searchValue" to "EUR")
        assertEquals(listOf("Europe"), names(found.binding.custAllPagesView.items))
    }

    @Test fun tagsFetchedInLayoutTwoOpenTheirPosts() {
        val fetched = open<PostTagsFragment>(R.id.nav_tags)
        // Layout two fills allTagsView with all five tags once they are fetched.
        until { fetched.binding.allTagsView.items.size == 5 }
        fetched.onItemClick(fetched.binding.allTagsView.items[0])
        shadowOf(getMainLooper()).idle()
        // A tag opens the post list with its id in the tagId argument.
        assertEquals(arrayListOf("tag-economy"), top<PostListComposeFragment>().requireArguments().getStringArrayList("tagId"))
    }

    @Test fun failedTagLoadsAndSearchesShowTheTimeoutImage() {
        // The server is stopped first, so every request fails.
        server.stop()
        // Counts the nodes with the Image role; each failed load adds one timeout image.
        val images = { compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image)).fetchSemanticsNodes().size }
        open<PostTagsFragment>(R.id.nav_tags)
        until { images() == 1 }
        // A tag search that also fails adds a second timeout image from the search screen.
        show(SearchComposeFragment(), "fromSearch" to true, "fromTags" to true).search("elect")
        until { images() == 2 }
    }

    @Test fun tagsPagedInLayoutOneOpenTheirPosts() {
        // Switches the tags layout to layout-1, a Compose list, before the screen is opened.
        storeSettings { getAsJsonObject("tagsSettings").addProperty("layout", "layout-1") }
        open<PostTagsFragment>(R.id.nav_tags)
        until { compose.onAllNodesWithText("Election night").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Election night").performClick()
        shadowOf(getMainLooper()).idle()
        // The tapped tag's name becomes the post list's title argument.
        assertEquals("Election night", top<PostListComposeFragment>().requireArguments().getString("postTitle"))
    }

    @Test fun postListPagesPostsWithFlagsAndItsFilterNarrowsItUntilReset() {
        val screen = show(PostListComposeFragment(), "categoryId" to arrayListOf("cat-news"), "postTitle" to "News")
        // The node check syncs with Compose first, so the first page has loaded when the snapshot
        // below is taken.
        compose.onNodeWithText("Markets open higher").assertExists()
        // The unfiltered ids, which the reset must bring back.
        val all = screen.posts!!.itemSnapshotList.map { it?.id }
        compose.onNodeWithText("Ana Lima").assertExists()
        assertTrue(compose.onAllNodesWithText("Featured").fetchSemanticsNodes().isNotEmpty())
        // The saved filter offers tags, taken from the attributes of the loaded posts.
        assertTrue(screen.getSavedFilter().attributeList.any { it.aId == "post_tag" })

        // The filter screen's apply narrows the list; its reset + apply gives back the list the screen was opened with.
        val filter = {
            screen.binding.filterButton.performClick()
            shadowOf(getMainLooper()).idle()
            top<FilterFragment>().also { assertEquals(screen, it.filterProvider) }
        }
        // The filter screen's single group of choices; the selected flags on its items are what
        // gets applied.
        val choices = { it: FilterFragment -> (it.binding as FilterBinding).categoryItems.list }
        // Selects tag-economy and applies it, as a tap on the apply button would.
        filter().let { choices(it).single().items!!.first { item -> item.id == "tag-economy" }.selected = true; it.onFilterApplied(choices(it)) }
        // Among the category's posts, only po-1 carries that tag.
        until { screen.posts!!.itemSnapshotList.map { it?.id } == listOf("po-1") }
        // The filter screen hid the list while it was open; applying closes it and shows the list again.
        assertEquals(View.VISIBLE, screen.requireView().visibility)
        filter().let { it.onReset(); it.onFilterApplied(choices(it)) }
        until { screen.posts!!.itemSnapshotList.map { it?.id } == all }
    }

    @Test fun searchReopensTheScreenItCameFromWithTheQuery() {
        // A search started from a tags context reopens the tags screen with the query.
        show(SearchComposeFragment(), "fromSearch" to true, "fromTags" to true).search("elect")
        shadowOf(getMainLooper()).idle()
        val tags = top<PostTagsFragment>()
        until { names(tags.binding.allTagsView.items) == listOf("Election night") }
        val count = activity.supportFragmentManager.fragments.size
        // An empty search from the post context still adds exactly one screen.
        show(SearchComposeFragment(), "fromPost" to true).search("")
        shadowOf(getMainLooper()).idle()
        assertEquals(count + 1, activity.supportFragmentManager.fragments.size)
    }

    @Test fun aPagesListOpenedWithoutArgumentsOpensTheTappedPage() {
        // A page without a level is left out of the list.
        server.load("pages", File("stubs/cms-data/pages.json").readText()
            .replaceFirst("[", """[{"id": "pg-misc", "title": "Misc", "status": "publish", "parent": "0"},"""))
        val screen = PageListFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.container, screen).commitNow()
        val rows = ArrayList<View>()
        // findViewsWithText appends its matches to rows; the loop retries until the list has drawn
        // a Contact row.
        until { screen.requireView().findViewsWithText(rows, "Contact", View.FIND_VIEWS_WITH_TEXT); rows.isNotEmpty() }
        (rows[0].parent as View).performClick()
        shadowOf(getMainLooper()).idle()
        // The tapped row's page id reaches the detail screen as pageId.
        assertEquals("pg-contact", top<PageDetailFragment>().requireArguments().getString("pageId"))
    }

    @Test fun pageDetailShowsThePageFromTheCacheOrTheCms() {
        // The home screen's pages list caches the published pages; drafts are fetched.
        until { CmsSettingsManager.instance!!.postCache.containsKey("pg-team") }
        val fetched = show(PageDetailFragment(), "pageId" to "pg-jobs")
        until { fetched.binding.content.text.toString().trim() == "Soon." }
        // With the server down, a cached page still shows its content.
        server.stop()
        assertEquals("Our team.", show(PageDetailFragment(), "pageId" to "pg-team").binding.content.text.toString().trim())
        val failed = show(PageDetailFragment(), "pageId" to "pg-sale")
        // A page that is not cached, with no server to fetch it from, shows the no-internet text.
        until { failed.binding.content.text.toString() == activity.getString(R.string.content_no_internet) }
    }

    @Test fun offlineScreensShowTheirNoInternetState() {
        // Removing Wi-Fi from the shared capabilities leaves the device without a connection.
        shadowOf(online).removeTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        open<PostCategoryComposeFragment>(R.id.nav_categories)
        show(PostListComposeFragment(), "tagId" to arrayListOf("tag-live"))
        compose.onNodeWithText("Markets open higher").assertDoesNotExist()
        // While offline, the post list never creates its paged posts.
        assertTrue(top<PostListComposeFragment>().posts == null)
    }
}
