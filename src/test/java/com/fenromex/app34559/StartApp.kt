/*
 * Follows the app from its launcher intent through each activity it starts, replacing the current
 * activity with the one just launched. It stops once the current screen is HomeActivity and
 * nothing new has started for three seconds, or when 60 seconds have passed. It then dumps the
 * visible text and a bitmap of the decor view. texts walks the view tree and switches to the
 * Compose semantics tree whenever it meets a Compose host, so text drawn by Compose is listed too.
 */
package com.fenromex.app34559

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cmsserver.CmsServer
import com.fenromex.app34559.ui.activities.HomeActivity
import java.io.File
import java.time.Duration
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): starts the CMS stand-in, launches MainActivity from its launcher intent with the
 * extras that pick the test environment and the client, runs the main looper through the splash, then prints the
 * screen it reaches and writes it to target/start-screen.png. Not run by the test command.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The device's part: an Android id, as every device has.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // The server takes the port from the app's own cms_base_url, so the app's requests reach
        // it.
        val cms = CmsServer().start(app.getString(R.string.cms_base_url).toHttpUrl().port)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
            .putExtra("AmsClientID", "client-main").putExtra("AmsClientSecret", "secret-main").putExtra("AMSEnvironment", "test")
        // setup() drives the activity through create, start and resume.
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
        var quietSince = System.currentTimeMillis()
        val end = System.currentTimeMillis() + 60_000
        // Worked case: if HomeActivity opens at 5 s and starts nothing more, the loop ends at
        // about 8 s. If HomeActivity never opens, the loop ends at 60 s.
        while (System.currentTimeMillis() < end && (activity !is HomeActivity || System.currentTimeMillis() - quietSince < 3_000)) {
            // idleFor moves the main looper's clock forward by 100 ms, so delayed posts such as a
            // splash timer eventually run. The real sleep gives background threads time to finish.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            // nextStartedActivity consumes the recorded intent; a null value means nothing was
            // launched in this round.
            val next = shadowOf(activity).nextStartedActivity ?: continue
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            quietSince = System.currentTimeMillis()
        }
        // A final idle runs any pending main-thread work before the screen is read.
        shadowOf(getMainLooper()).idle()
        println("== ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println(it) }
        val root = activity.window.decorView
        // Bitmap.createBitmap rejects a zero width or height, so a decor view that was never laid
        // out still gets a 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: target/start-screen.png")
        cms.stop()
    }

    /**
     * Hidden views add nothing. The Compose check comes before the ViewGroup case, so a Compose
     * host is read through its semantics rather than its child views.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewRootForTest -> semanticsTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Reads the unmerged tree depth-first, listing a node's own text before its children's text.
     */
    private fun semanticsTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { semanticsTexts(it) }
}
