package app.fullview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import e5.FragmentBinding
import jc.BaseFragment
import l7.SkipClickHandler
import lc.GettingStartedBinding
import app.cms.ApiServiceFactory
import nc.AppRepository
import q7.ButtonClickHandler

class GettingStartedFragment : BaseFragment() {
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentBinding =
        GettingStartedBinding.inflate(
            inflater,
            container,
            false,
        )

    override fun createViewModel(): AppRepository =
        AppRepository(
            ApiServiceFactory.createService(),
        )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The cast holds only while createBinding returns a GettingStartedBinding; changing that
        // type breaks this line and the one in onResume.
        val binding = getViewBinding() as GettingStartedBinding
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
        val binding = getViewBinding() as GettingStartedBinding
        // A new handler is built on every resume, but setOnClickListener replaces the previous
        // one, so only one stays attached.
        val clickHandler = ButtonClickHandler(this@GettingStartedFragment, 2)
        binding.btnContinue.setOnClickListener(clickHandler)
    }

    override fun onDetachedCleanup() {
    }
}
