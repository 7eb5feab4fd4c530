package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.cms.UserAppApi
import app.listeners.PagingListener
import app.session.SessionStore
import com.fenromex.app34559.network.models.AllAppsModel
import java.io.IOException
import myapps.MyAppItem

/**
 * The signed-in admin's apps, 20 a page, filtered by the search text. A session the server no
 * longer accepts (401) is reported to the listener, which logs out.
 */
class LogoutPagingSource(
    private val api: UserAppApi,
    private val search: String,
    private val listener: PagingListener,
) : PagingSource<Int, MyAppItem>() {

    override fun getRefreshKey(state: PagingState<Int, MyAppItem>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MyAppItem> {
        val page = params.key ?: 1
        val headers = hashMapOf("Authorization" to "Bearer " + SessionStore.token, "Content-Type" to "application/json")
        val response = try {
            api.getUserApps(headers, AllAppsModel(page = page, limit = PAGE_SIZE, search = search.ifEmpty { null }))
        } catch (e: IOException) {
            return LoadResult.Error(e)
        }
        if (response.code() == 401) listener.logout()
        val body = response.body() ?: return LoadResult.Error(IOException("HTTP " + response.code()))
        val items = body.data.orEmpty().map { app ->
            MyAppItem().apply {
                appName = app.app_name
                imageUrl = app.app_icon
                clientId = app.client_id
                clientSecret = app.client_secret
            }
        }
        val nextKey = if (page * PAGE_SIZE < body.total) page + 1 else null
        return LoadResult.Page(items, if (page == 1) null else page - 1, nextKey)
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
