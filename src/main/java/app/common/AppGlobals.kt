package app.common

/**
 * Values shared across screens for the running process: the CMS master token, the admin token of
 * the sign-in flow and the client credentials the CMS calls are made with.
 */
object AppGlobals {
    var masterToken: String = ""
    var adminToken: String = ""
    var clientId: String = ""
    var clientSecret: String = ""
    var tracker: Any? = null
}
