package startup

import android.app.Application
import com.google.firebase.FirebaseApp

/** App-wide start-up work, run once from the application's onCreate. */
object Initializer {
    fun init(application: Application) {
        // Firebase (push messages) starts from the options in the app's resources; without them it stays off.
        FirebaseApp.initializeApp(application)
    }
}
