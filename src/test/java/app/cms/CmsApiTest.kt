/*
 * Calls the Retrofit APIs from ApiServiceFactory and AdminInterface directly, against a local
 * CmsServer started on BASE_URL's port for each test. It checks parsed responses, paging and
 * filtering, HTTP error codes, and what CmsSettingsManager derives from stored settings. Most
 * tests first get a master token through auth() and send it as a Bearer header. Failed calls
 * surface as retrofit2.HttpException, which httpCode returns so a test can inspect it.
 */
package app.cms

import android.content.Context
import androidx.compose.ui.graphics.LinearGradient
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.config.AppConfig
import app.style.ColorItem
import app.style.StyleHelper
import app.ui.common.ButtonBrushes
import cmsserver.CmsServer
import com.fenromex.app34559.network.models.AllAppsModel
import com.fenromex.app34559.network.response.ErrorBody
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.HttpException

/** The app's CMS and user-app calls against the CMS stand-in, reached through the non-live environment. */
@RunWith(AndroidJUnit4::class)
class CmsApiTest {
    private lateinit var server: CmsServer
    private val api by lazy { ApiServiceFactory.createService() }

    @Before fun startStandIn() {
        AppConfig.environment = "test"
        // BASE_URL comes from the test environment's cms_base_url; the stand-in listens on its port.
        server = CmsServer().start(ApiServiceFactory.BASE_URL.toHttpUrl().port)
    }

    @After fun stopStandIn() = server.stop()

    /**
     * Exchanges the main client's id and secret for a master token and returns the Authorization
     * header that the CMS calls take.
     */
    private fun auth(): Map<String, String> = runBlocking {
        val token = api.getMasterToken(mapOf("client_id" to "client-main", "client_secret" to "secret-main")).access_token
        mapOf("Authorization" to "Bearer $token")
    }

    /**
     * Runs a suspending call that must fail and returns its HttpException so its code and error
     * body can be read; the test fails if the call succeeds.
     */
    private fun httpCode(call: suspend () -> Any) = assertThrows(HttpException::class.java) { runBlocking { call() } }

    @Test fun settingsAndTimestampArriveParsedWithTheDataValues() = runBlocking {
        val headers = auth()
        val settings = api.getSettings(headers)
        val stamp = api.getLatestTimestamp(headers)
        assertEquals("settings-34559" to "2026-12-01T09:30:00Z", stamp._id to stamp.init_updated_at)
        assertEquals(stamp._id to stamp.init_updated_at, settings._id to settings.init_updated_at)
        assertEquals("icons/flat/", settings.aws_directory?.icons?.flaticon)
        val addOns = settings.billing?.subscription_add_ons!!
        // The country codes keep the order of the stores in the data.
        assertEquals(listOf("US", "CA", "FR"), addOns.multisite_support_feature?.data?.multisite_connected_stores?.map { it.country_iso })
        assertEquals(listOf(0, 1), addOns.customer_support_modules?.data?.map { it.module_status })
        assertEquals(3, settings.getCategorySettings()?.getColumnCount())
        // AdPositionComparator orders the monetization entries; the expected order puts the three
        // open-unit ids before the banner.
        assertEquals(listOf("open-unit-1", "open-unit-2", "open-unit-3", "banner-unit-4"),
            settings.appMonetizationData!!.sortedWith(AdPositionComparator()).map { it.androidAdUnitId })
        // Colour stops that don't parse are dropped; two stops make a gradient button.
        assertEquals(listOf(ColorItem("#0D47A1")),
            StyleHelper.toTextStyle(settings.getCategorySettings()?.getTextColorObject()?.getApp_data())?.colors)
        assertTrue(ButtonBrushes.create(settings.appearance?.base_style?.button_color_object?.app_data) is LinearGradient)
    }

    @Test fun storedSettingsGiveTheCmsUrlsAndPostListingSettings() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Stores the settings JSON under the preferences file and key that loadSettings reads.
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("settingsData", Gson().toJson(api.getSettings(auth()))).commit()
        val manager = CmsSettingsManager()
        // Before the settings are loaded the CMS urls are empty.
        assertEquals("" to "", manager.getIconUrl("a.png") to manager.getCustomCmsUrl("b.jpg"))
        assertEquals("settings-34559", manager.loadSettings(context)?._id)
        // Once loaded, the icon URL is built from the settings' base with the icon directory from
        // aws_directory ("icons/flat/") and the file name appended.
        assertEquals("https://cdn.app.example/7/34559/icons/flat/a.png", manager.getIconUrl("a.png"))
        assertEquals("https://cdn.app.example/7/34559/cms/b.jpg", manager.getCustomCmsUrl("b.jpg"))
        assertEquals("https://cdn.app.example/7/profile/ana.png", manager.getProfileImageUrl("ana.png"))
        val listing = manager.getPostListingSettings()
        // The post listing settings are derived from the same loaded settings.
        assertEquals(Triple(true, "circle", "16:9"), Triple(listing.showCenterCropImages, listing.imageShape, listing.imageRatio))
    }

    @Test fun aBadMasterTokenGets419WithTheMessageTheSplashChecks() {
        // A token the server never issued is refused with 419, and the error body parses into
        // ErrorBody.
        val failure = httpCode { api.getSettings(mapOf("Authorization" to "Bearer mt-forged")) }
        assertEquals(419, failure.code())
        assertEquals("Unauthenticated. Invalid Master token.",
            Gson().fromJson(failure.response()!!.errorBody()!!.string(), ErrorBody::class.java).message)
        // A call with no Authorization header at all also gets 419, while a wrong client secret on
        // the token call gets 401.
        assertEquals(419, httpCode { api.getPages(emptyMap()) }.code())
        assertEquals(401, httpCode { api.getMasterToken(mapOf("client_id" to "client-main", "client_secret" to "wrong")) }.code())
    }

    @Test fun pagesAndCategoriesComeNestedWithDraftsAndSingleItemsById() = runBlocking {
        val headers = auth()
        val pages = api.getPages(headers)
        // Pages arrive as one flat list in which each entry carries its depth as a level, with
        // children following their parent.
        assertEquals(listOf(0, 1, 1, 2, 1, 0, 0), pages.map { it.level })
        // Drafts are returned together with the published pages.
        assertEquals(listOf("pg-jobs", "pg-sale"), pages.filter { it.status == "draft" }.map { it.id })
        assertEquals("Founders" to "pg-team", api.getPageById(headers, "pg-founders").let { it.title to it.parent })
        assertEquals("Bo Chen", api.getPostById(headers, "po-2").authorData?.name)
        // An unknown id answers 404, which is thrown as an HttpException.
        assertEquals(404, httpCode { api.getPageById(headers, "pg-none") }.code())
        val categories = api.getCategories(headers)
        // Categories carry their levels the same way, and getParent gives the id of the parent.
        assertEquals(listOf(0, 1, 2, 0, 1), categories.map { it.getLevel() })
        assertEquals("cat-world", categories.first { it.getName() == "Europe" }.getParent())
    }

    @Test fun postsPageBySkipAndLimitAndFilterBySearchCategoryAndTag() = runBlocking {
        val headers = auth()
        // Local helper that returns the ids of the posts matching the given query, in the order
        // returned.
        suspend fun ids(vararg query: Pair<String, String>) = api.getPosts(headers, mapOf(*query)).listposts!!.map { it.id }
        // Newest first, drafts included; without a limit a page holds 20.
        assertEquals(listOf("po-1", "po-2", "po-3", "po-4", "po-5"), ids("skip" to "0"))
        // skip is an offset and limit a page size: skip 2, limit 2 gives the third and fourth
        // posts; skip 4, limit 2 gives only the fifth, since five exist.
        assertEquals(listOf("po-3", "po-4"), ids("skip" to "2", "limit" to "2"))
        assertEquals(listOf("po-5"), ids("skip" to "4", "limit" to "2"))
        // Search ignores case.
        assertEquals(listOf("po-1", "po-5"), ids("search" to "MARKET"))
        assertEquals(listOf("po-1", "po-4"), ids("categories" to "cat-europe"))
        // Listed tags match any of them, so a tag that matches no post leaves the other tag's
        // results in place.
        assertEquals(listOf("po-2", "po-4"), ids("tags" to "tag-live,tag-nothing"))
        // The filters offered are the categories and tags of the matched posts.
        val attributes = api.getPosts(headers, mapOf("tags" to "tag-politics")).attributes
        assertEquals(listOf("category", "post_tag"), attributes.map { it.id })
        assertEquals(listOf(listOf("News", "Europe"), listOf("Live", "Politics")), attributes.map { a -> a.values.map { it.name } })
    }

    @Test fun tagsComePagedBySkipAndLimitOrAsASearchedList() = runBlocking {
        val headers = auth()
        assertEquals(listOf("tag-election", "tag-weather"),
            api.getTags(headers, mapOf("skip" to "3", "limit" to "100")).tagsList!!.map { it?.id })
        // getTagList returns a plain list rather than a paged object, and its search ignores case
        // too.
        assertEquals(listOf("Election night"), api.getTagList(headers, mapOf("search" to "ELECT")).map { it.name })
    }

    @Test fun userAppsAreTheCallersOwnAndLogoutEndsTheAdminToken() = runBlocking {
        // User-app calls go through AdminInterface and are authenticated by admin tokens rather
        // than the master token.
        val userApi = AdminInterface.getApiService()
        val admin8 = mapOf("Authorization" to "Bearer admin-token-8")
        // Each admin token sees only its own apps.
        assertEquals(listOf("client-blog"), userApi.getUserApps(admin8, AllAppsModel(page = 1, limit = 20)).body()!!.data!!.map { it.client_id })
        // Page 2 with limit 2 and a product filter holds one app, while total counts all 3
        // matches.
        val shops = userApi.getUserApps(mapOf("Authorization" to "Bearer admin-token-7"), AllAppsModel(page = 2, limit = 2, product = "woocommerce")).body()!!
        assertEquals(listOf("client-fr") to 3, shops.data!!.map { it.client_id } to shops.total)
        // These calls return a Response, so the 401 after logout is read from code() instead of
        // being thrown.
        assertTrue(userApi.logout(admin8).isSuccessful)
        assertEquals(401, userApi.getUserApps(admin8, AllAppsModel()).code())
    }
}
