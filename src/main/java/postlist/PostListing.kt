package postlist

/**
 * One post as the post list shows it.
 */
open class PostListing {
    var id: String? = null
    var title: String? = null
    var description: String? = null
    var date: String = ""
    var sourceUrl: String = ""
    var isFeatured: Boolean = false
    var showFeatured: Boolean = false
    var showAuthor: Boolean = false
    var authorName: String = ""
    var authorImage: String = ""
}
