/*
 * Shows the list of post tags, styled from the saved CMS tag settings, and opens a post list for
 * the tag the user taps. onViewCreated reads the stored master token, sets up the title bar from
 * the arguments and settings, and fills styleConfig from the layout and colour settings. It then
 * picks a path: layout-1 draws the Compose TagScreen directly, while the other layouts request
 * tags through the view model and observe its results. loadTags turns the tags JSON into the
 * fragment's lookup maps and list, then hands them to allTagsView. Tapping a tag opens
 * PostListComposeFragment, and the search button opens SearchComposeFragment.
 */
package app.fullview

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.binding.PostTagsBinding
import app.cms.ApiServiceFactory
import app.cms.CmsSettingsManager
import app.pagelist.Category
import app.repository.AppRepository
import app.listeners.SplashListener
import app.style.ColorItem
import app.style.StyleHelper
import app.tags.compose.CategoryActionListener
import app.tags.compose.CategoryValue
import com.fenromex.app34559.ui.titlebar.TitleBarListener
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenromex.app34559.R
import com.fenromex.app34559.network.models.ValueListFilter
import com.fenromex.app34559.network.response.GetAllPagesResponseList
import com.fenromex.app34559.network.response.Tags
import com.fenromex.app34559.ui.activities.HomeActivity

class PostTagsFragment : BaseFragment<SplashViewModel, PostTagsBinding, AppRepository>(),
    CategoryActionListener, SplashListener, TitleBarListener, PagesScreen {

    private var fromSearch = false
    /**
     * Map of tag id to parsed Tags. loadTags replaces it on each load, so it only ever holds the
     * latest response.
     */
    private var tagsById: HashMap<String, Tags> = HashMap()
    private var masterToken: String? = null
    /**
     * Display items in response order. Duplicate ids appear here once per occurrence, while the
     * maps keep only the last one.
     */
    private var tagItems: ArrayList<Category> = ArrayList()
    private var itemsById: HashMap<String, Category> = HashMap()

    /**
     * Holds "search" only when a "searchValue" argument was passed. The same map instance is given
     * to the view model as headers and as the tags-search query.
     */
    private val queryParams: HashMap<String, String> = HashMap()

    /**
     * Starts as uiType 0, and onViewCreated overwrites it before either view reads it. Both
     * TagScreen and showTags receive this same object.
     */
    private val styleConfig = CategoryValue(0)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PostTagsBinding {
        return PostTagsBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): AppRepository {
        val apiService = ApiServiceFactory.createService()
        return AppRepository(apiService = apiService)
    }

    /**
     * Opens PostListComposeFragment with a one-element list under "tagId" and the tag name as the title.
     * A null id throws here.
     */
    override fun onItemClick(positionItem: Category) {
        val tagIds = ArrayList<String>()
        tagIds.add(element = positionItem.id!!)

        val fragment = PostListComposeFragment()
        val bundle = Bundle()
        bundle.putStringArrayList("tagId", tagIds)
        bundle.putString("postTitle", positionItem.name)
        fragment.arguments = bundle
        addFragment(fragment)
    }

    override fun onArrowClick(positionItem: Category) {

    }

    /**
     * Nothing happens until a master token is stored. The default "0" stands for "absent", so the
     * early return leaves the title bar and listeners unset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pref = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        masterToken = pref.getString("masterToken", "0").toString()
        if (masterToken.isNullOrEmpty() || masterToken == "0") {
            return
        }
        binding.titleBar.setTitleBarHeading("Tags")
        binding.titleBar.setTitleBarListener(this)
        try {
            val arg = arguments

            try {
                binding.titleBar.setTitleBarHeading("Tags")
                if (arg != null && arg.containsKey("postTitle")) {
                    val postTitle = arg.getString("postTitle")
                    if (postTitle != null) {
                        binding.titleBar.setTitleBarHeading(postTitle)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // MENU is set first, then replaced by NONE when the menu is disabled. If the host is
            // not a HomeActivity, the cast throws; the outer catch swallows it, which also skips
            // the settings block below.
            if (arg != null && arg.containsKey("fromBottom")) {
                if (arg.getBoolean("fromBottom")) {
                    binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)

                    val activity = requireActivity() as HomeActivity
                    if (activity.isMenuEnabled()) {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }

                }
            }

            val settingsManager = CmsSettingsManager.instance!!

            val settings = settingsManager.loadSettings(requireContext())

            if (settings != null) {
                if (settings.tagsSettings != null) {
                    // A showSearchInHeader value of 1 shows SEARCH, and any other value or null
                    // shows NONE. Without tagsSettings, the right button is not touched.
                    if (settings.tagsSettings?.showSearchInHeader != null) {
                        if (settings.tagsSettings?.showSearchInHeader == 1) {
                            binding.titleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)
                        } else {
                            binding.titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
                        }
                    } else {
                        binding.titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
                    }
                }

                try {
                    if (arg != null && arg.containsKey("fromSearch")) {
                        this.fromSearch = arg.getBoolean("fromSearch")
                    }
                    if (arg != null && arg.containsKey("searchValue")) {
                        this.queryParams["search"] = arg.getString("searchValue").toString()
                    }
                    // Runs after the settings check, so a screen opened from search never shows
                    // the search button, whatever the settings say.
                    if (fromSearch) {
                        binding.titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        binding.allTagsView.setListener(this)
        viewModel.setListener(this)


        val settingsManager = CmsSettingsManager.instance!!

        val settings = settingsManager.loadSettings(requireContext())

        if (settings != null) {
            // uiType: 0 = layout-1 (default), 1 = layout-2, 2 = no tag settings
            if (settings.tagsSettings != null) {
                val tagsSettings = settings.tagsSettings
                val layout = tagsSettings?.layout
                // Any layout other than "layout-2", including null, falls back to layout-1. For
                // example, "layout-3" gives uiType 0.
                if (layout == "layout-1") {
                    styleConfig.uiType = 0
                } else if (layout == "layout-2") {
                    styleConfig.uiType = 1
                } else {
                    styleConfig.uiType = 0
                }

                val backgroundColorObject = tagsSettings?.backgroundColorObject
                val backgroundAppData = backgroundColorObject?.app_data
                styleConfig.backgroundColor = StyleHelper.toColor(backgroundAppData)

                val textColorObject = tagsSettings?.textColorObject
                val textAppData = textColorObject?.app_data
                val textStyle = StyleHelper.toTextStyle(textAppData)
                // The first colour of the parsed text style is used. A missing style or colour
                // list falls back to a default ColorItem.
                val textColor = textStyle?.colors?.get(DEFAULT_INDEX) ?: ColorItem()
                styleConfig.textColor = textColor

                val textBgColorObject = tagsSettings?.textBgColorObject
                val textBgAppData = textBgColorObject?.app_data
                styleConfig.imageOverlayColor = StyleHelper.toColor(textBgAppData)
            } else {
                // With no tag settings the UI type is 2, which takes the request path below like
                // layout-2, and the text is black.
                styleConfig.uiType = 2

                val textStyle = StyleHelper.toTextStyleFromHex(colorHex = "#000000")
                val textColor = textStyle.colors?.get(DEFAULT_INDEX) ?: ColorItem()
                styleConfig.textColor = textColor
            }
        }

        val cm =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork: Network? = cm.activeNetwork
        val networkCapabilities: NetworkCapabilities? =
            if (activeNetwork != null) cm.getNetworkCapabilities(activeNetwork) else null

        // Only Wi-Fi or cellular transports count as online. For example, a network with only
        // ethernet transport reports false and shows the no-internet state.
        val isConnected: Boolean =
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

        if (isConnected) {
            // Layout-1 makes no request here. It hides the loader and renders the tagItems list as
            // it stands when setContent runs.
            if (styleConfig.uiType == 0) {
                binding.allTagsView.showLoader(false)
                viewModel.headers = queryParams
                binding.custView.setContent {
                    TagScreen(
                        itemConfig = styleConfig,
                        items = tagItems,
                        whenClicked = ::onItemClick
                    )
                }
            } else {
                val pref =
                    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                masterToken = pref.getString("masterToken", "0").toString()

                // If the token is missing, no search request is sent, but tagsResult is still
                // observed below.
                if (masterToken.isNullOrEmpty() || masterToken == "0") {

                } else {
                    binding.allTagsView.showLoader(true)
                    // The request is sent before the observers attach; its result arrives through
                    // tagsSearchResult.
                    viewModel.getAllTagsSearch(masterToken!!, queryParams)
                    viewModel.tagsSearchResult.observe(
                        viewLifecycleOwner,
                        PagesResultObserver(this@PostTagsFragment)
                    )
                }

                viewModel.headers = queryParams
                viewModel.tagsResult.observe(
                    viewLifecycleOwner,
                    PagesResultObserverAlt(this@PostTagsFragment)
                )

            }
        } else {
            binding.allTagsView.showNoState(R.drawable.img_no_internet, true)
        }


    }

    companion object {
        private const val DEFAULT_INDEX = 0

        /**
         * Parses pagesValue as a JSON array of Tags. For example, [{"id":"5","name":"News"}]
         * yields tagsById["5"], one Category with id "5" and name "News", and itemsById["5"]
         * pointing at it. A null parse result throws before the fields are reset, leaving the old
         * data in place. A null tag id throws mid-loop after the reset, so the collections keep
         * only the tags before it and showTags is skipped. An empty array shows an empty list.
         */
        fun loadTags(fragment: PostTagsFragment, pagesValue: String) {
            try {
                val gson = Gson()
                val listType = object : TypeToken<Collection<Tags?>?>() {}.type

                val tagList: List<Tags> = gson.fromJson(pagesValue, listType)
                // New collections are assigned rather than cleared, so any earlier reference to
                // the old tagItems list keeps the old contents.
                fragment.tagsById = HashMap()
                fragment.tagItems = ArrayList()
                fragment.itemsById = HashMap()
                for (tag in tagList) {
                    fragment.tagsById[tag.id!!] = tag

                    val tagItem = Category()
                    tagItem.name = tag.name
                    tagItem.id = tag.id
                    fragment.tagItems.add(tagItem)

                    try {
                        fragment.itemsById[tag.id!!] = tagItem
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                fragment.binding.allTagsView.showTags(
                    tagItems = fragment.tagItems,
                    itemConfig = fragment.styleConfig
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun refreshContent() {
    }

    override fun onError(error: String?) {
    }

    override fun onRetry() {
    }

    override fun onRefresh() {
    }

    override fun onSettingsLoaded() {
    }

    override fun onFilterChanged(filter: ValueListFilter?) {

    }

    /**
     * Only the string overload does anything: it passes the raw JSON to loadTags. The typed
     * overload below is empty.
     */
    override fun onPagesLoaded(pagesValue: String) = loadTags(this, pagesValue)

    override fun onPagesLoaded(pages: GetAllPagesResponseList?) {

    }

    override fun onLeftButtonClick(action: AMSTitleBar.LeftButton) {
        // Left-button handling is left entirely to BaseFragment.
        super.handleLeftButton(action,this)
    }

    override fun onRightButtonClick(action: AMSTitleBar.RightButton) {
        // Only SEARCH acts; "fromTags" tells SearchComposeFragment it was opened from this screen.
        if (action == AMSTitleBar.RightButton.SEARCH) {

            val fragment = SearchComposeFragment()
            val bundle = Bundle()
            // Both flags are set to true, and this screen's own fromSearch field is not consulted.
            bundle.putBoolean("fromSearch",true)
            bundle.putBoolean("fromTags",true)
            fragment.arguments = bundle
            addFragment(fragment)
        }
    }

}
