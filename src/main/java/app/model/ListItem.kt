/*
 * A mutable row model with a nullable id and title. SubmitListView's rows and their diffing read
 * these fields.
 */
package app.model

class ListItem {
    var id: String? = null
    var title: String? = null
}
