/*
 * The setup sets the test environment, starts CmsServer on the BASE_URL port and sets the client
 * credentials. It then fetches a master token and the settings through the repository into a fresh
 * CmsSettingsManager.instance, before PostPagingSource runs. firstPage performs one refresh load
 * of 20 with an empty map. The listener records each post id, the last filter and the number of
 * network errors.
 */
package com.fenromex.app34559.ui.adapters

import androidx.paging.PagingSource
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.cms.ApiResult
import app.cms.ApiServiceFactory
import app.cms.CmsSettingsManager
import app.common.AppGlobals
import app.config.AppConfig
import app.listeners.SplashListener
import app.repository.AppRepository
import cmsserver.CmsServer
import com.fenromex.app34559.network.models.ValueListFilter
import com.fenromex.app34559.network.response.GetAllPagesResponseList
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import postlist.PostListing

/** The post list pages through AppRepository against the CMS stand-in and tells its SplashListener. */
@RunWith(AndroidJUnit4::class)
class PostPagingSourceTest {
    private lateinit var server: CmsServer
    /**
     * Lazy, so the repository is first built inside start, after the environment has been set.
     */
    private val repository by lazy { AppRepository(ApiServiceFactory.createService()) }
    private val loaded = ArrayList<String?>()
    private var filter: ValueListFilter? = null
    private var networkErrors = 0
    private val listener = object : SplashListener {
        override fun onPostLoaded(post: GetAllPagesResponseList) { loaded += post.id }
        override fun onFiltersLoaded(filter: ValueListFilter) { this@PostPagingSourceTest.filter = filter }
        override fun onNetworkError() { networkErrors++ }
    }

    /**
     * Runs in runBlocking, so the repository's calls finish before any test runs.
     */
    @Before fun start() = runBlocking {
        AppConfig.environment = "test"
        server = CmsServer().start(ApiServiceFactory.BASE_URL.toHttpUrl().port)
        AppGlobals.clientId = "client-main"
        AppGlobals.clientSecret = "secret-main"
        CmsSettingsManager.instance = CmsSettingsManager().apply {
            // The cast throws if the result is not Success, which fails the setup.
            masterToken = (repository.getToken() as ApiResult.Success).value.access_token
            settings = (repository.getSettings(masterToken!!) as ApiResult.Success).value
        }
    }

    @After fun stop() = server.stop()

    private fun firstPage() = runBlocking {
        // Refresh with key null, a load size of 20 and no placeholders.
        PostPagingSource(repository, HashMap(), listener).load(PagingSource.LoadParams.Refresh(null, 20, false))
    }

    @Test fun firstPageShowsThePublishedPostsWithTheirFilters() {
        val page = firstPage() as PagingSource.LoadResult.Page<Int, PostListing>
        // The listener is told of every post, in page order.
        assertEquals(loaded, page.data.map { it.id })
        assertEquals(4, loaded.size)
        assertEquals("Markets open higher" to "10 Dec 2026", page.data[0].title to page.data[0].date)
        // A post without an image is listed with an empty image url.
        assertEquals("Market holiday hours" to "", page.data.last().title to page.data.last().sourceUrl)
        // Both keys are null, so this one page is the whole list.
        assertEquals(null to null, page.prevKey to page.nextKey)
        assertTrue(filter!!.categoriesList.isNotEmpty() && filter!!.tagList.isNotEmpty())
    }

    @Test fun networkFailureOnTheFirstPageIsReported() {
        // Stopping the server before the load makes the request fail.
        server.stop()
        assertTrue(firstPage() is PagingSource.LoadResult.Error)
        // The failure is reported exactly once.
        assertEquals(1, networkErrors)
    }
}
