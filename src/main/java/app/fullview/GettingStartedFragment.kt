/*
 * Shows the getting-started screen on top of the shared fragment base, using a
 * GettingStartedBinding and an AppRepository built on a service from ApiServiceFactory. Once the
 * view exists, the skip text gets a SkipClickHandler. On each resume, the continue button gets a
 * new ButtonClickHandler. Both handlers receive this fragment and the value 2.
 */
package app.fullview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import l7.SkipClickHandler
import lc.GettingStartedBinding
import app.cms.ApiServiceFactory
import app.repository.AppRepository
import q7.ButtonClickHandler
import app.viewmodel.SplashViewModel

class GettingStartedFragment : BaseFragment<SplashViewModel, GettingStartedBinding, AppRepository>() {
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): GettingStartedBinding =
        GettingStartedBinding.inflate(
            inflater,
            container,
            false,
        )

    override fun createRepository(): AppRepository =
        AppRepository(
            ApiServiceFactory.createService(),
        )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.txtSkip.setOnClickListener(
            SkipClickHandler(
                this@GettingStartedFragment,
                2,
            ),
        )
    }

    @SuppressLint("HardwareIds")
    override fun onResume() {
        super.onResume()
        // This is set in onResume rather than onViewCreated, so the button's listener is replaced
        // with a new handler every time the fragment resumes.
        val clickHandler = ButtonClickHandler(this@GettingStartedFragment, 2)
        binding.btnContinue.setOnClickListener(clickHandler)
    }

    override fun onDetachedCleanup() {
    }
}
