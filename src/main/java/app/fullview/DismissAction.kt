/*
 * Closes the dialog first, then tells any listener it was cancelled.
 */
package app.fullview

class DismissAction(private val pagesDialog: PagesDialog) : () -> Unit {

    override fun invoke() {
        pagesDialog.dismiss()
        pagesDialog.listener?.onCancelled()
    }
}
