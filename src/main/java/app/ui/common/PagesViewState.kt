package app.ui.common

import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.pagelist.PageListItem

/** The binding of a pages screen: the view that shows the pages or their error state. */
interface PagesViewState {
    val contentView: ContentView

    /** The view that shows a screen's loaded pages, or an image in their place when they fail to load. */
    interface ContentView {
        fun showError(drawableId: Int, hasBorder: Boolean)

        /** Draws the paged items; a view that lists no pages has nothing to draw. */
        @Composable
        fun bindPages(items: LazyPagingItems<PageListItem>, refreshable: Boolean) {}
    }
}
