/*
 * Builds a Pager whose source fetches every CMS page through the repository with NO_MASTER_TOKEN,
 * so the stored master token is used. Each page maps to a PageListItem with its id and title.
 * cachedIn(viewModelScope) lets collectors share the loaded data for as long as this ViewModel
 * lives, instead of fetching again.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import app.cms.ApiResult
import app.constants.AppConstants
import app.pagelist.PageListItem
import app.repository.AppRepository
import java.io.IOException

class PagesViewModel(val repository: AppRepository) : ViewModel() {
    /** The CMS pages as list rows; the CMS answers them all at once, so they come as one page. */
    val pagesFlow = Pager(PagingConfig(pageSize = 20)) {
        // The Pager calls this factory for every new source, so each invalidation gets a fresh
        // object.
        object : PagingSource<Int, PageListItem>() {
            override fun getRefreshKey(state: PagingState<Int, PageListItem>): Int? = null

            /**
             * A success returns a single page with null previous and next keys, so pageSize 20
             * never splits the list. A Failure becomes an IOException that carries its errorCode.
             */
            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PageListItem> =
                when (val result = repository.getAllPages(AppConstants.NO_MASTER_TOKEN)) {
                    is ApiResult.Success -> LoadResult.Page(result.value.map { page ->
                        PageListItem().apply { id = page.id; title = page.title }
                    }, null, null)
                    is ApiResult.Failure -> LoadResult.Error(IOException("Pages not loaded: " + result.errorCode))
                }
        }
    }.flow.cachedIn(viewModelScope)
}
