/*
 * Builds the chat screen from the stored CMS settings: it reads the customer-support add-on,
 * titles the bar from it and adds one clickable text row per module into the binding's container.
 * All work happens in onViewCreated. The shared CmsSettingsManager is created first if needed, and
 * the settings are read synchronously from the context. The title bar reports its buttons back
 * through TitleBarListener, and only the left button does anything.
 */
package app.fullview

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseFragment
import app.cms.ApiServiceFactory
import app.cms.CmsSettingsManager
import app.databinding.ChatBinding
import app.repository.AppRepository
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R
import com.fenromex.app34559.ui.titlebar.TitleBarListener

/**
 * The settings' chat screen: one row per customer-support module whose module_status is 1; a tap opens
 * the module's link.
 */
class ChatFragment : BaseFragment<SplashViewModel, ChatBinding, AppRepository>(), TitleBarListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The manager is created here if missing, so the non-null assertion on the next statement
        // cannot fail.
        if (CmsSettingsManager.instance == null) {
            CmsSettingsManager.instance = CmsSettingsManager()
        }
        // If the settings or any link in the chain is null, support is null. The heading then
        // falls back and no rows are added.
        val support = CmsSettingsManager.instance!!.loadSettings(requireContext())
            ?.billing?.subscription_add_ons?.customer_support_modules
        val heading = support?.chatSetting?.chatLinkTextInSettings
        // A null or empty configured heading falls back to the chat_with_us string.
        binding.chatTitleBar.setTitleBarHeading(if (heading.isNullOrEmpty()) getString(R.string.chat_with_us) else heading)
        binding.chatTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.chatTitleBar.setTitleBarListener(this)
        // Only modules with module_status 1 get a row, in list order.
        support?.data?.filter { it.module_status == 1 }?.forEach { module ->
            val row = TextView(requireContext())
            row.text = module.module_name
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // 16 dp is converted to pixels. For example, at density 2.75 this gives 44 px of
            // padding on every side.
            val pad = (16 * resources.displayMetrics.density).toInt()
            row.setPadding(pad, pad, pad, pad)
            row.setOnClickListener {
                // The module's link opens with ACTION_VIEW in whatever app handles that URI.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(module.module_link)))
            }
            binding.chatModules.addView(row)
        }
    }

    /**
     * BACK goes through the back dispatcher.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        handleLeftButton(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChatBinding {
        return ChatBinding.inflate(inflater, container, false)
    }

    /**
     * The repository wraps the CMS service. BaseFragment's MyFactory builds the SplashViewModel
     * from it on first access.
     */
    override fun createRepository(): AppRepository {
        val api = ApiServiceFactory.createService()
        return AppRepository(api)
    }
}
