/*
 * Reports confirmation to the dialog's listener; does nothing when the listener is null.
 */
package app.fullview

class ConfirmAction(private val pagesDialog: PagesDialog) : () -> Unit {
    override fun invoke() {
        pagesDialog.listener?.onConfirmed()
    }
}
