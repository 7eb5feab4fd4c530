/*
 * Stores the client id and secret under client_id and client_secret in CMS_SHARED_PREFERENCES.
 * apply writes them to disk asynchronously.
 */
package app.prefs

import android.content.Context

fun saveClientIdAndSecret(context: Context, clientId: String, clientSecret: String) {
    context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
        .putString("client_id", clientId)
        .putString("client_secret", clientSecret)
        .apply()
}
