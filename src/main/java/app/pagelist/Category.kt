package app.pagelist

/**
 * One entry of the page, category and tag lists, with its children (sub-pages, sub-categories).
 */
class Category {
    var id: String? = null
    var name: String? = null
    /** The category screen writes title, the shared list views read name: both are one value. */
    var title: String?
        get() = name
        set(value) { name = value }
    var parentId: String? = null
    var imageUrl: String? = null
    var children: List<Category>? = null
}
