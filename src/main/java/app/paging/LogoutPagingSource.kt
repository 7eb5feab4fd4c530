/*
 * Each load builds bearer headers from SessionStore.token and requests one page of up to PAGE_SIZE
 * apps, filtered by search. Each returned app becomes a MyAppItem carrying its name, icon and
 * client credentials. An unsuccessful response or a missing body becomes LoadResult.Error, and a
 * 401 also calls the listener's logout first. Thrown exceptions are caught and become errors too.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.cms.UserAppApi
import app.listeners.PagingListener
import app.session.SessionStore
import com.fenromex.app34559.network.models.AllAppsModel
import myapps.MyAppItem

/**
 * Pages (from 1) of the signed-in user's apps whose names hold the search text. A rejected admin token
 * (401) ends the session through the listener's logout.
 */
class LogoutPagingSource(
    private val api: UserAppApi,
    private val search: String,
    private val listener: PagingListener,
) : PagingSource<Int, MyAppItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MyAppItem> {
        // A null key means the first load, so pages start at 1.
        val page = params.key ?: 1
        return try {
            val headers = HashMap<String, String>()
            headers["Authorization"] = "Bearer " + SessionStore.token
            headers["Content-Type"] = "application/json"
            headers["X-App-Device-Type"] = "android"
            val response = api.getUserApps(headers, AllAppsModel(page = page, limit = PAGE_SIZE, search = search))
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                // logout runs before the error is returned, so the session ends while the list
                // shows the failure.
                if (response.code() == 401) listener.logout()
                return LoadResult.Error(IllegalStateException("user-app answered ${response.code()}"))
            }
            val items = body.data.orEmpty().map { app ->
                MyAppItem().apply {
                    appName = app.app_name
                    imageUrl = app.app_icon
                    clientId = app.client_id
                    clientSecret = app.client_secret
                }
            }
            // Page 1 has no previous key. A next key exists while page*PAGE_SIZE is below total.
            // For example, with total 45 the pages are 1, 2 and 3, and page 3 is the last because
            // 60 is not below 45.
            LoadResult.Page(items, if (page == 1) null else page - 1, if (page * PAGE_SIZE < body.total) page + 1 else null)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Returning null makes every refresh start again from page 1, not from the current scroll
     * position.
     */
    override fun getRefreshKey(state: PagingState<Int, MyAppItem>): Int? = null

    companion object {
        const val PAGE_SIZE = 20
    }
}
