package splashscreen

import android.app.Activity
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

/** Shows the system splash screen (Android 12 and later) through AndroidX's core-splashscreen. */
class SplashScreenCompat(private val activity: Activity) {
    fun install(): SplashScreen = activity.installSplashScreen()
}
