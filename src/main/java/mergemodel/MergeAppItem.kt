/*
 * A plain mutable holder that is filled field by field. Every field starts null except isSelected,
 * which starts false.
 */
package mergemodel

/**
 * One site of the multisite list.
 */
class MergeAppItem {
    var clientId: String? = null
    var clientSecret: String? = null
    var appName: String? = null
    var countryName: String? = null
    var siteUrl: String? = null
    var imageUrl: String? = null
    var showAppName: Int? = null
    var showCountryName: Int? = null
    var showSiteUrl: Int? = null
    var isSelected: Boolean = false
}
