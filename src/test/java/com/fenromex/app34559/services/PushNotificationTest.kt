/*
 * Builds CustomFirebaseService through Robolectric and hands it RemoteMessages made from plain
 * bundles, as the system would deliver them. The test then inspects the notifications posted
 * through the shadow of the NotificationManager. A new service instance is created for every
 * delivery.
 */
package com.fenromex.app34559.services

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Push messages as the system delivers them to the registered messaging service. */
@RunWith(AndroidJUnit4::class)
class PushNotificationTest {
    private val manager = ApplicationProvider.getApplicationContext<Context>()
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun deliver(vararg fields: Pair<String, String>) {
        val service = Robolectric.buildService(CustomFirebaseService::class.java).create().get()
        // Each pair becomes a raw string field of the message bundle.
        service.onMessageReceived(RemoteMessage(Bundle().apply { fields.forEach { putString(it.first, it.second) } }))
    }

    @Test fun aNotificationMessageIsShownOnMyChannelAndADataOnlyMessageIsNot() {
        // The gcm.n. fields make this a notification message with a title and body. The later
        // delivery carries only a data field.
        deliver("gcm.n.e" to "1", "gcm.n.title" to "Sale", "gcm.n.body" to "Half price today")
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("my_channel_01", shown.channelId)
        assertEquals("Sale" to "Half price today",
            shadowOf(shown).contentTitle.toString() to shadowOf(shown).contentText.toString())
        deliver("order" to "42")
        // The count stays at one: the data-only message posted nothing, and the first notification
        // is still shown.
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }
}
