package app.fullview

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import app.prefs.CmsPreferences
import com.fenromex.app34559.R
import v2.RouteRunnable

/** The consent form of the settings' consent add-on: accepting stores "consentData" and goes on to the home route. */
class ConsentFragment : Fragment(R.layout.fragment_consent) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.consent_accept).setOnClickListener {
            CmsPreferences.save(requireContext(), "1", "consentData")
            RouteRunnable(this, 3).run()
        }
    }
}
