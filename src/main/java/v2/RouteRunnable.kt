package v2

import android.content.Intent
import androidx.fragment.app.Fragment
import com.fenromex.app34559.ui.activities.HomeActivity

/**
 * The launch screen's delayed route. Route 3, the one the launch screen posts, opens the home screen
 * and finishes the activity that showed the splash.
 */
class RouteRunnable(private val fragment: Fragment, private val route: Int) : Runnable {
    override fun run() {
        val activity = fragment.activity ?: return
        if (route == 3 && fragment.isAdded) {
            activity.startActivity(Intent(activity, HomeActivity::class.java))
            activity.finish()
        }
    }
}
