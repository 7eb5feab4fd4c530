package l7

import android.view.View
import androidx.fragment.app.Fragment
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fenromex.app34559.services.WorkerClass

/**
 * Click listener of a screen's skip text; [case] selects what it does. Case 2 (getting started): leaves the
 * screen and lets WorkerClass wait for the sign-in in the background.
 */
class SkipClickHandler(private val fragment: Fragment, private val case: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (case) {
            2 -> {
                val context = fragment.requireContext().applicationContext
                // The library's start-up provider is not merged into the app's manifest; work runs in the app's
                // default process, the one named after its package.
                if (!WorkManager.isInitialized()) {
                    WorkManager.initialize(context, Configuration.Builder().setDefaultProcessName(context.packageName).build())
                }
                WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(WorkerClass::class.java))
                fragment.requireActivity().finish()
            }
        }
    }
}
