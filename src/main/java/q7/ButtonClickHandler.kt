package q7

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fenromex.app34559.services.LoginService

/**
 * Click listener of a screen's main button; [case] selects what it does. Case 2 (getting started): starts
 * LoginService, which waits on the device's channel for the sign-in.
 */
class ButtonClickHandler(private val fragment: Fragment, private val case: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (case) {
            2 -> {
                val context = fragment.requireContext()
                ContextCompat.startForegroundService(context, Intent(context, LoginService::class.java))
            }
        }
    }
}
