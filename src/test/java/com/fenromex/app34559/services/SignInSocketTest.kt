/*
 * Runs the sign-in over a local PusherServer on the port from R.integer.pusher_port. The Continue
 * path and the Skip path both start on GettingStartedFragment in a bare FragmentActivity, and each
 * leads to a subscriber on the device channel. pushSignInAndExpectMyApps then triggers the sign-in
 * event and waits for the stored token, the unsubscribe and the AuthActivity launch. waitFor is
 * the shared polling helper for every asynchronous step. The last test calls
 * LoginGlobalListener.signIn directly with events it must refuse.
 */
package com.fenromex.app34559.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.common.AppGlobals
import app.config.AppConfig
import app.fullview.GettingStartedFragment
import com.fenromex.app34559.R
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import listeners.LoginGlobalListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pusherserver.PusherServer

/** Getting started → waiting on the device's channel (LoginService or WorkerClass) → the pushed sign-in opens my apps. */
@RunWith(AndroidJUnit4::class)
class SignInSocketTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The event name that the sign-in path acts on; other names are ignored.
     */
    private val signIn = "App/Events/Senddatatoapp"
    private lateinit var server: PusherServer

    @Before fun start() {
        AppConfig.environment = "test"
        AppGlobals.adminToken = ""
        // A fixed ANDROID_ID makes the device's channel name predictable.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        server = PusherServer(context.resources.getInteger(R.integer.pusher_port)).open()
    }

    @After fun stop() = server.stop(1000)

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // The assertion sits inside the loop, so a timeout fails with a message naming what
            // was awaited.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun gettingStarted(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The fragment is added into R.id.container, so the content view needs a view with that
        // id.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.container })
        // commitNow creates the fragment's views at once, so its buttons can be found and clicked
        // straight away.
        activity.supportFragmentManager.beginTransaction().add(R.id.container, GettingStartedFragment()).commitNow()
        return activity
    }

    /** Pushes the sign-in for admin-token-7 and checks it was stored, the socket let go and my apps opened. */
    private fun pushSignInAndExpectMyApps() {
        // The device's own channel: its name ends with the device's ANDROID_ID.
        waitFor("the subscription") { server.channels().any { it.endsWith("device-1") } }
        // single() requires exactly one channel to be open.
        val channel = server.channels().single()
        assertEquals(1, server.trigger(channel, signIn, """{"admin_token":"admin-token-7"}"""))
        val prefs = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // Storing happens after the trigger returns, so the test polls instead of checking once.
        waitFor("the stored sign-in") { prefs.getString("admin_token", null) == "admin-token-7" }
        assertEquals("admin-token-7", AppGlobals.adminToken)
        waitFor("the socket to close") { server.subscribers(channel).isEmpty() }
        // The launch is read from the application's shadow rather than an activity's, since no
        // activity starts it here.
        val opened = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals("com.fenromex.app34559.ui.activities.AuthActivity", opened.component?.className)
        // The default is true, so a missing extra fails this check.
        assertFalse(opened.getBooleanExtra("FromStartUp", true))
    }

    @Test fun continueStartsLoginServiceWhoseChannelEventSignsIn() {
        val activity = gettingStarted()
        activity.findViewById<android.view.View>(R.id.btn_continue)!!.performClick()
        // Robolectric only records the service start; the test builds LoginService from that
        // recorded intent.
        val started = shadowOf(activity).nextStartedService
        assertEquals(LoginService::class.java.name, started.component?.className)
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        val service = Robolectric.buildService(LoginService::class.java, started).create().startCommand(0, 1).get()
        pushSignInAndExpectMyApps()
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test fun skipLeavesAndTheEnqueuedWorkerSignsInTheSameWay() {
        val activity = gettingStarted()
        activity.findViewById<android.view.View>(R.id.txt_skip)!!.performClick()
        assertTrue(activity.isFinishing)
        val work = WorkManager.getInstance(context)
        // Waits until the one piece of work tagged with the worker's class name has SUCCEEDED. The
        // sign-in is pushed only after that, so the subscription must stay open after the work has
        // finished.
        waitFor("the worker") { work.getWorkInfosByTag(WorkerClass::class.java.name).get().map { it.state } == listOf(WorkInfo.State.SUCCEEDED) }
        pushSignInAndExpectMyApps()
    }

    @Test fun aServiceRestartedWithoutIntentKeepsOneSocketWhichItsDestroyCloses() {
        val controller = Robolectric.buildService(LoginService::class.java).create()
        var before = setOf<Any>()
        for (startId in 1..2) {
            // The system restarts a sticky service with a null intent.
            (controller.get() as Service).onStartCommand(null, 0, startId)
            // Each round waits for a subscriber not present after the previous round, so the
            // second start must produce a fresh subscription.
            waitFor("the subscription") { server.channels().any { server.subscribers(it).any { c -> c !in before } } }
            before = server.channels().flatMap { server.subscribers(it) }.toSet()
        }
        controller.destroy()
        // After destroy, every channel must be empty.
        waitFor("the sockets to close") { server.channels().isEmpty() }
    }

    @Test fun onlyTheSignInEventWithAnAdminTokenSignsIn() {
        // This Pusher is never connected; it is only handed to signIn.
        val pusher = Pusher("key")
        // Three refusals: a different event name, the sign-in event without admin_token, and the
        // sign-in event with data that is not JSON.
        for ((event, data) in listOf("App/Events/Other" to """{"admin_token":"t"}""", signIn to "{}", signIn to "not json")) {
            assertFalse(LoginGlobalListener.signIn(context, pusher, PusherEvent(event, "device-channel", null, data)))
        }
        assertEquals("", AppGlobals.adminToken)
        // No token is stored and no activity is started.
        assertNull(shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity)
    }
}
