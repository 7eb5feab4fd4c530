package app.fullview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.SubmitBinding

/** A screen with one list that SubmitListCollector fills; the binding exists from onCreateView to onDestroyView. */
class SubmitFragment : Fragment() {
    private var binding: SubmitBinding? = null

    fun getBinding(): SubmitBinding = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SubmitBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
