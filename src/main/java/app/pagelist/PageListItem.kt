package app.pagelist

/**
 * One row of the paged page list.
 */
class PageListItem {
    var id: String? = null
    var title: String? = null
}
