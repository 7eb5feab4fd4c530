/*
 * Lays out a paged list without pull-to-refresh. A full-size Column is painted in the view's
 * background colour with 10 dp of vertical padding. It holds a LazyColumn whose rows and
 * load-state handling come from PageListLazyBuilder, using the pages passed in rather than the
 * view's own pages.
 */
package app.pagelist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

class PageListColumn(
    val pages: LazyPagingItems<PageListItem>,
    val view: AMSPageListComposeView,
    val refreshOffset: Modifier,
    val contentOffset: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .background(view.backgroundColor)
                .padding(top = 10.dp, bottom = 10.dp)
                .fillMaxSize()
        ) {
            LazyColumn(
                contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 100.dp),
                content = PageListLazyBuilder(pages, view, refreshOffset, contentOffset)
            )
        }
    }
}
