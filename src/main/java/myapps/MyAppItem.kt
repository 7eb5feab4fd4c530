package myapps

/**
 * One of the signed-in user's apps; its client credentials open it.
 */
class MyAppItem {
    var appName: String? = null
    var imageUrl: String? = null
    var clientId: String? = null
    var clientSecret: String? = null
}
