/*
 * Callbacks that a confirm dialog reports to; overriding onDismissed is optional.
 */
package app.dialogs

interface PagesDialogListener {
    fun onConfirmed()
    fun onCancelled()
    fun onDismissed() {}
}
