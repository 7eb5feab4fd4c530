/*
 * Builds the LazyColumn content. It emits one row per loaded paging item, then inspects the load
 * state to notify the view's listener of a finished or failed load. When a finished load is empty,
 * it replaces the whole compose content with NoPostsContent.
 */
package app.pagelist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import app.logging.AppLogger

class PageListLazyBuilder(
    val pages: LazyPagingItems<PageListItem>,
    val view: AMSPageListComposeView,
    val refreshOffset: Modifier,
    val contentOffset: Modifier
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val content = PageListItemContent(pages, view, refreshOffset, contentOffset)
        scope.items(pages.itemCount) { content(this, it) }
        val loadState = pages.loadState
        // Nothing happens while loading; an error is reported, a finished load without items shows the empty state
        if ((loadState.refresh !is LoadState.Loading) && (loadState.append !is LoadState.Loading)) {
            if ((loadState.refresh !is LoadState.Error) && (loadState.append !is LoadState.Error)) {
                if (loadState.refresh is LoadState.NotLoading) {
                    // This runs each time the builder runs in a settled state, so it can fire more
                    // than once per load.
                    view.listener?.onLoadFinished()
                    if (pages.itemCount <= 0) {
                        // Replacing composeView's content discards the list itself. The list
                        // returns only when content is set again, as RefreshPageAction does.
                        view.composeView!!.setContent { NoPostsContent(view)() }
                    }
                }
            } else {
                view.listener?.onLoadError()
                AppLogger.debug("Base Library", "Inside Load State Error")
            }
        }
    }
}
