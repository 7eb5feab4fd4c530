package app.pagelist

import androidx.compose.runtime.Composable

object PageItemComposable {
    /** The page list's content while its pages are fetched again: the loading rows. */
    val content: @Composable () -> Unit = PageListComposables.refreshContent
}
