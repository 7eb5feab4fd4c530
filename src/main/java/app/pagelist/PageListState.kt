package app.pagelist

/** Which page list the host shows; the page screen sets "1" for the full list. */
class PageListState {
    var value: String? = null
}
