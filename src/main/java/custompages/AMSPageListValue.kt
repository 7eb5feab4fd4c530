package custompages

/**
 * One page of the page list, with its child pages.
 */
class AMSPageListValue {
    var id: String? = null
    var title: String? = null
    var parent: String? = null
    var children: List<AMSPageListValue>? = null
}
