package app.listeners

import com.fenromex.app34559.network.models.ValueListFilter
import com.fenromex.app34559.network.response.GetAllPagesResponseList

/**
 * Told by the paging sources what a page brought (each accepted post, the filters, a network
 * failure on the first page); screens that list content implement the members they need.
 */
interface SplashListener {
    fun onPostLoaded(post: GetAllPagesResponseList) {}
    fun onFiltersLoaded(filter: ValueListFilter) {}
    fun onNetworkError() {}
    fun onPagesLoaded(pages: GetAllPagesResponseList?) {}
    fun onFilterChanged(filter: ValueListFilter?) {}
    fun onSettingsLoaded() {}
    fun onError(error: String?) {}
    fun onRetry() {}
    fun onRefresh() {}
    fun refreshContent() {}
}
