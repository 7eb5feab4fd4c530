package splashscreen

import android.app.Activity
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

/** Shows the splash screen before Android 12, where core-splashscreen draws it from the starting theme. */
class SplashScreenLegacy(private val activity: Activity) {
    fun install(): SplashScreen = activity.installSplashScreen()
}
