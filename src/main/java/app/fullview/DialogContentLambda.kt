/*
 * A composable function object that draws the given dialog's DialogContent each time it is
 * invoked.
 */
package app.fullview

import androidx.compose.runtime.Composable

class DialogContentLambda(private val pagesDialog: PagesDialog) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        pagesDialog.DialogContent()
    }
}
