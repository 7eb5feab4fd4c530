/*
 * Row content for the LazyColumn: it fetches the paging item at the index and hands it to the
 * view's PageItemRow.
 */
package app.pagelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

/**
 * Draws one row of the paged list.
 */
class PageListItemContent(
    val pages: LazyPagingItems<PageListItem>,
    val view: AMSPageListComposeView,
    val refreshOffset: Modifier,
    val contentOffset: Modifier
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Reading pages[index] reports the access to Paging, which can trigger further loads. A
        // null placeholder becomes an empty PageListItem, so the row still renders.
        val item = pages[index] ?: PageListItem()
        view.PageItemRow(item, refreshOffset, contentOffset)
    }
}
