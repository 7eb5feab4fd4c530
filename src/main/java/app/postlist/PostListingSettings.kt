package app.postlist

import postlist.PostListing

/**
 * A post-list entry pre-filled with the post listing settings; each post of a page starts from one.
 */
class PostListingSettings : PostListing() {
    var showCenterCropImages: Boolean = false
    var imageShape: String = "soft_corner"
    var imageRatio: String = "1:1"
}
