/*
 * Holds a notification's item type, id, title, web view URL, slug, rest base and post type; every
 * field defaults to an empty string.
 */
package com.fenromex.app34559.network.models

import androidx.annotation.Keep

@Keep
data class NotificationHandler(
    var item_type: String="",
    var item_id: String="",
    var item_title: String="",
    var web_view_url: String="",

    var slug: String="",
    var rest_base: String="",
    var post_type: String=""
)
