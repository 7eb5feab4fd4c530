/*
 * Lists the stores connected to this app from the saved CMS settings and, when one is chosen,
 * saves its credentials and opens MainActivity. onViewCreated sets up the title bar from the
 * "fromBottom" and "fromStart" arguments, builds one MergeAppItem per connected store and hands
 * them to the merge view. That view calls back through MergeAppListener, and onMergeAppLogin
 * writes the chosen store's credentials to both CmsPreferences and AppGlobals before starting
 * MainActivity.
 */
package app.fullview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.cms.ApiServiceFactory
import app.cms.CmsApi
import app.cms.CmsSettingsManager
import app.common.AppGlobals
import app.multisite.MultiSiteViewModel
import app.repository.AppRepository
import com.appmysite.baselibrary.mergeapp.AMSMergeComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.MainActivity
import com.fenromex.app34559.databinding.FragmentMultiSiteBinding
import com.fenromex.app34559.ui.activities.HomeActivity
import mergeapp.MergeAppListener
import mergemodel.MergeAppItem
import com.fenromex.app34559.ui.titlebar.TitleBarListener
import java.util.Locale
import app.prefs.CmsPreferences

class MultiSiteFragment : BaseFragment<MultiSiteViewModel, FragmentMultiSiteBinding, AppRepository>(), MergeAppListener, TitleBarListener {

    /**
     * Assigned in onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var amsMergeApp: AMSMergeComposeView

    override fun createRepository(): AppRepository {
        val apiService: CmsApi = ApiServiceFactory.createService()
        return AppRepository(apiService)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMultiSiteBinding {
        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself.
        return FragmentMultiSiteBinding.inflate(inflater, container, false)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        handleLeftButton(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}

    fun onMergeAppReady() {}

    fun onMergeAppLoading() {}

    /**
     * A null clientId throws at the first !!, so nothing is saved. A null clientSecret throws
     * after client_id is already saved. Both are caught below, and no activity starts in either
     * case.
     */
    override fun onMergeAppLogin(item: MergeAppItem) {
        try {
            CmsPreferences.save(requireContext(), item.clientId!!, "client_id")
            CmsPreferences.save(requireContext(), item.clientSecret!!, "client_secret")
            CmsPreferences.save(requireContext(), "1", "multiSite")
            // Falls back to the app name when the site URL is missing
            CmsPreferences.save(
                requireContext(),
                item.siteUrl.orEmpty().ifEmpty { item.appName.orEmpty() },
                "MergeAppName"
            )
            CmsPreferences.remove(requireContext(), "masterToken")
            // The credentials go into AppGlobals as well as preferences, so code that reads either
            // one sees the newly chosen store.
            AppGlobals.clientId = item.clientId!!
            AppGlobals.clientSecret = item.clientSecret!!
            startActivity(Intent(requireContext(), MainActivity::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onMergeAppCancel() {}

    fun onMergeAppError(message: String) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        amsMergeApp = binding.amsMergeApp
        binding.titleBar.setTitleBarHeading("Site")
        binding.titleBar.setTitleBarListener(this)
        try {
            // If fromBottom is true, the left button is MENU or NONE depending on HomeActivity's
            // menu. If it is false, the button is BACK, and if the key is absent the button is
            // left unchanged. A host that is not HomeActivity fails the cast, and the empty catch
            // leaves the button as it was.
            if (arguments?.containsKey("fromBottom") == true) {
                if (requireArguments().getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                } else {
                    binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
                }
            }
        } catch (e: Exception) {
        }
        try {
            // If fromStart is true, the plain heading replaces the title bar. If it is false, the
            // reverse happens, and if it is absent the layout's own visibility stays.
            if (arguments?.containsKey("fromStart") == true) {
                if (requireArguments().getBoolean("fromStart")) {
                    binding.heading.visibility = View.VISIBLE
                    binding.titleBar.visibility = View.GONE
                } else {
                    binding.heading.visibility = View.GONE
                    binding.titleBar.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
        }
        amsMergeApp.setMergeAppListener(this)
        if (activity is MainActivity) {
            (activity as MainActivity).imagesGroup.visibility = View.GONE
        }
        // The singleton is created lazily, so the !! on the next line cannot fail.
        if (CmsSettingsManager.instance == null) {
            CmsSettingsManager.instance = CmsSettingsManager()
        }
        val cmsSettingsManager = CmsSettingsManager.instance!!
        val savedSettings = cmsSettingsManager.loadSettings(requireContext())
        // Any missing level in this safe-call chain gives null. A null or empty result leaves the
        // merge view with no items set.
        val connectedStores =
            savedSettings?.billing?.subscription_add_ons?.multisite_support_feature?.data?.multisite_connected_stores
        if (!connectedStores.isNullOrEmpty()) {
            val items = ArrayList<MergeAppItem>()
            for (i in connectedStores.indices) {
                val item = MergeAppItem()
                item.clientId = connectedStores[i].client_id
                item.clientSecret = connectedStores[i].secret
                item.countryName = connectedStores[i].country_name
                item.appName = connectedStores[i].app_name
                item.showAppName = connectedStores[i].show_app_name
                item.showCountryName = connectedStores[i].show_country_name
                item.showSiteUrl = connectedStores[i].show_site_url
                item.isSelected = false
                if (connectedStores[i].site_url.isNotEmpty()) {
                    if (connectedStores[i].site_url.startsWith(
                            "http",
                            false
                        )
                    ) {
                        item.siteUrl = connectedStores[i].site_url
                    }
                }
                // The flag is checked first, so it wins over the app icon when both flags are 1.
                // With flag_url "F/" and country_iso "IN", imageUrl becomes "F/in.png". If neither
                // flag is 1, imageUrl stays unset.
                if (connectedStores[i].show_country_flag == 1) {
                    val countryIso = connectedStores[i].country_iso
                    item.imageUrl = savedSettings?.aws_directory?.countriesFlagUrl?.flag_url + countryIso.lowercase(Locale.getDefault()) + ".png"
                } else if (connectedStores[i].show_app_icon == 1) {
                    val icon = connectedStores[i].app_icon_image
                    // For example, aws_url "A", user_id 5, app_id 9, display "icons/" and icon
                    // "Logo.PNG" give "A/5/9/icons/logo.png".
                    item.imageUrl =
                        savedSettings?.aws_url + "/" + connectedStores[i].user_id + "/" + connectedStores[i].app_id + "/" + savedSettings?.aws_directory?.appIcon?.display + icon.lowercase(Locale.getDefault())
                }
                items.add(item)
            }
            amsMergeApp.setItems(items.toList())
        }

    }
}
