package ams

import android.content.Context
import app.common.AppGlobals

/** Keeps the client id and secret that the app is started with as its own credentials, for this run and the next. */
object AmsClient {
    fun connect(context: Context, clientId: String, clientSecret: String) {
        context.getSharedPreferences("MY_NEW_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("AMS_CLIENT_ID", clientId)
            .putString("AMS_CLIENT_SECRET", clientSecret)
            .apply()
        AppGlobals.clientId = clientId
        AppGlobals.clientSecret = clientSecret
    }
}
