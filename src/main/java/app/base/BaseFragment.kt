package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import java.lang.reflect.ParameterizedType
import com.fenromex.app34559.R as AppR

/**
 * Base of the app's screens. The subclass names its view model VM, its binding B and the
 * repository R the view model is built from: createBinding inflates the view, createRepository
 * gives the repository, and MyFactory builds the view model from it on first use.
 */
abstract class BaseFragment<VM : ViewModel, B : ViewBinding, R : Any> : Fragment() {

    lateinit var binding: B

    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy {
        val type = javaClass.genericSuperclass as ParameterizedType
        ViewModelProvider(this, MyFactory(createRepository()))[type.actualTypeArguments[0] as Class<VM>]
    }

    /** Gives the repository the view model is built from. */
    protected abstract fun createRepository(): R

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B

    protected open fun onDetachedCleanup() {}

    protected open fun logScreenView() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        logScreenView()
    }

    override fun onDestroyView() {
        onDetachedCleanup()
        super.onDestroyView()
    }

    /** Shows fragment in the activity's container with the screen beneath hidden; back shows that screen again. */
    fun addFragment(fragment: Fragment) {
        val manager = requireActivity().supportFragmentManager
        val transaction = manager.beginTransaction().add(AppR.id.container, fragment)
        manager.findFragmentById(AppR.id.container)?.let { transaction.hide(it) }
        transaction.addToBackStack(null).commit()
    }

    /** The title bar's left button: BACK goes back, MENU opens the home screen's side menu. */
    fun handleLeftButton(button: AMSTitleBar.LeftButton?, fragment: Fragment) {
        when (button) {
            AMSTitleBar.LeftButton.BACK -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            AMSTitleBar.LeftButton.MENU -> (fragment.activity as? SideMenuHost)?.openSideMenu()
            else -> {}
        }
    }

    /** The activity with the side menu (the home screen). */
    interface SideMenuHost {
        fun openSideMenu()
    }
}
