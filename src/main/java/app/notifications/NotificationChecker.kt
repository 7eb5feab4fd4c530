package app.notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Whether the user lets the app post notifications (changed in the system settings, outside the app). */
class NotificationChecker(context: Context) {
    val manager: NotificationManagerCompat = NotificationManagerCompat.from(context)

    object Api {
        fun areNotificationsEnabled(manager: NotificationManagerCompat): Boolean = manager.areNotificationsEnabled()
    }
}
