/*
 * A composable function object that turns the screen's paging flow into lazy paging items and
 * hands them, with the screen's refreshable flag, to the bound content view.
 */
package app.fullview

import androidx.compose.runtime.Composable
import androidx.paging.compose.collectAsLazyPagingItems
import app.ui.common.PagesViewState
import app.viewmodel.PagesViewModel

class PageContentLambda(private val screen: PagesScreen) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Both casts throw ClassCastException unless the screen supplies a PagesViewModel and a
        // PagesViewState binding.
        val viewModel = screen.getViewModel() as PagesViewModel
        val pagesFlow = viewModel.pagesFlow

        // Paging items remembered per flow, collected while in composition
        val items = pagesFlow.collectAsLazyPagingItems()

        (screen.getBinding() as PagesViewState).contentView.bindPages(items, screen.refreshable)
    }
}
