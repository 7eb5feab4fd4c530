package app.session

import app.common.AppGlobals

/** The signed-in admin's session: its token is the admin token of the sign-in flow. */
object SessionStore {
    val token: String
        get() = AppGlobals.adminToken
}
