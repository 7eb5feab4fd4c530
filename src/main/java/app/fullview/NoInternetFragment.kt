/*
 * Shows the offline screen. When it is opened from the splash screen, with a "fromSplash"
 * argument, it hides the activity's image group and the title. Otherwise the title bar gets a menu
 * button whose clicks go to handleLeftButton. Pressing back finishes the whole activity, and the
 * other title-bar callbacks do nothing.
 */
package app.fullview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import app.base.BaseFragment
import app.binding.NoInternetBinding
import app.cms.ApiServiceFactory
import app.repository.AppRepository
import com.fenromex.app34559.ui.titlebar.TitleBarListener
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.MainActivity

class NoInternetFragment : BaseFragment<SplashViewModel, NoInternetBinding, AppRepository>(), TitleBarListener {

    public override fun createRepository() =
        AppRepository(ApiServiceFactory.createService())


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NoInternetBinding {

        return NoInternetBinding.inflate(inflater, container, false)
    }

    public override fun onDetachedCleanup() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the presence of the key is checked, so "fromSplash" set to false still takes this
        // branch.
        if (arguments?.containsKey("fromSplash") == true) {
            (activity as MainActivity).imagesGroup.visibility = View.GONE
            binding.titleBar.setTitleVisibility(View.GONE)
        } else {
            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
            binding.titleBar.setTitleBarListener(this)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let { activity ->
            activity.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Close the app on back press
                    try{

                        requireActivity().finish()

                    }
                    catch (e: Exception){
                        e.printStackTrace()
                        return
                    }
                }
            })
        }
    }

    fun onTitleChanged(newTitle: String) {}

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        handleLeftButton(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}

    fun onSearchClicked() {}

    fun onBackClicked() {}
}
