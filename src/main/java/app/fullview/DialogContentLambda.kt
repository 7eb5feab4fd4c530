package app.fullview

class DialogContentLambda(private val pagesDialog: PagesDialog, private val changed: Int) : (r0.j_2, Int) -> Unit {
    override fun invoke(composer: r0.j_2, i: Int) {
        // Sets the lowest bit of the captured value, e.g. 6 becomes 7; i is ignored.
        val nextChanged = changed or 1
        pagesDialog.DialogContent(composer, nextChanged)
    }
}
