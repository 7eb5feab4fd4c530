/*
 * Shows the app's published CMS pages as a tree, one level per screen. The root screen reads a
 * master token from shared preferences, checks connectivity and asks SplashViewModel for all
 * pages. The allPagesResult observer stores the response as JSON; applyPagesJson then files
 * published pages by level, linkChildPages attaches each to its parent, and level 0 is listed.
 * Tapping an arrow puts that item's children into CmsSettingsManager.childPages and pushes a new
 * PageListFragment with fromPages set, which lists them without fetching. Tapping a title writes
 * the page into the shared postCache and opens PageDetailFragment by id.
 */
package app.fullview

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenromex.app34559.network.response.GetAllPagesResponseList
import com.fenromex.app34559.ui.activities.HomeActivity
import ads.AdManager
import app.base.BaseFragment
import app.cms.ApiResult
import app.cms.ApiServiceFactory
import app.cms.CmsSettingsManager
import app.ui.common.BuildConfig
import app.ui.common.applyShimmer
import app.pagelist.Category as AMSPageListValue
import app.pagelist.PageItemComposable
import app.pagelist.PageListListener
import app.pagelist.PageListState
import databinding.PageListBinding
import app.logging.AppLogger
import app.repository.AppRepository
import app.viewmodel.SplashViewModel

/**
 * Registers itself as the page list view's listener in onViewCreated, so openPage and
 * onArrowClicked are called back from taps on its rows.
 */
class PageListFragment : BaseFragment<SplashViewModel, PageListBinding, AppRepository>(), PageListListener {
    /**
     * Stays null on child screens, which never read preferences, so loadContent does not fetch
     * there.
     */
    private var masterToken: String? = null
    lateinit var adView: AdManager
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    private var pageMap = hashMapOf<String, GetAllPagesResponseList>()   //hashmap that holds page objects
    private var topLevelItems = arrayListOf<AMSPageListValue>()                     //every page added by its level
    private var visibleItems = arrayListOf<AMSPageListValue>()                       //visible pages list that shows in view
    private var itemsByLevel = hashMapOf<Int, ArrayList<AMSPageListValue>>()   // hashmap to all pages as per their level
    val adapterState = PageListState()

    override fun onBackPressed() {}
    override fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton) {
        AppLogger.log("CustomApp", "Left button clicked")
        handleLeftButton(buttonType, this)
    }

    override fun onRightButtonClick() {}
    override fun onEmptyState() {}
    /**
     * Builds a new API service each time the base class asks for a repository.
     */
    override fun createRepository(): AppRepository {
        val service = ApiServiceFactory.createService()   //create api service
        return AppRepository(service)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PageListBinding {
        return PageListBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //initialize hashmaps,lists
        pageMap = HashMap()
        topLevelItems = ArrayList()
        visibleItems = ArrayList()
        itemsByLevel = HashMap()
        adTopView = binding.custAllPagesView.topAdView
        adBottomView = binding.custAllPagesView.bottomAdView
        // Decides below whether the network fetch runs; it becomes true only when the arguments
        // carry fromPages set to true.
        var fromPages = false
        try {
            binding.custAllPagesView.setTitleHeading("Pages")                 //set title
            // Without arguments an empty bundle stands in, so fromPages stays false and the full
            // list is fetched.
            val bundle = arguments ?: Bundle()
            //set left button
            if (bundle.getBoolean("fromBottom")) {
                // Only screens opened from the bottom bar set a left button: MENU when the host
                // enables a menu, none otherwise. The cast assumes HomeActivity, and a failed cast
                // lands in the outer catch, which skips the rest of this setup, the listener
                // included.
                if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                    binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.NONE)
            }
            binding.custAllPagesView.setPageListener(this)
            adapterState.value = "1"
            fromPages = false
            try {
                // A postTitle argument, passed by onArrowClicked as the parent's title, replaces
                // the default heading; a null value leaves the heading unchanged.
                if (bundle.containsKey("postTitle")) {
                    val title = bundle.getString("postTitle")
                    if (title != null) {
                        binding.custAllPagesView.setTitleHeading(title)
                    }
                }
                //opened from a parent page: show its child pages
                if (bundle.containsKey("fromPages")) {
                    fromPages = bundle.getBoolean("fromPages")
                    if (fromPages) {
                        // No fetch is made here. The child pages come from childPages, set by the
                        // parent screen in onArrowClicked, and the parent's postCache serves as
                        // pageMap.
                        pageMap = CmsSettingsManager.instance!!.postCache!!
                        pageItems = CmsSettingsManager.instance!!.childPages!!
                        binding.custAllPagesView.setPageList(pageItems as MutableList<AMSPageListValue>, adapterState)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Each result ends with both the progress bar and the shimmer hidden. Anything other than
        // a success, or any exception while saving or parsing, shows the error view.
        viewModel.allPagesResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> {
                    try {
                        val gson = Gson()
                        // The response is turned back into JSON so that the same string can both
                        // be stored and be parsed by applyPagesJson.
                        val pagesJson = gson.toJson(result.value)
                        val sharedPrefs =
                            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        // apply writes the preference asynchronously, so parsing does not wait on
                        // storage; the stored copy sits under getPages in CMS_SHARED_PREFERENCES.
                        with(sharedPrefs.edit()) {
                            putString("getPages", pagesJson)
                            apply()
                        }
                        applyPagesJson(pagesJson)   // apply parsing logic
                    } catch (e: Exception) {
                        binding.custAllPagesView.showErrorView()
                    }
                }

                is ApiResult.Failure -> {
                    binding.custAllPagesView.showErrorView()
                }

                else -> {
                    binding.custAllPagesView.showErrorView()
                }
            }
            binding.progressBar.visibility = View.GONE
            binding.composeShimmer.visibility = View.GONE
        }

        // Child screens already have their list, so only the root screen reads the token and
        // fetches.
        if (!fromPages) {
            val prefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            // The default "0" is non-empty, so a missing token still triggers a fetch; only a
            // stored empty token skips it, leaving the screen with no load started.
            masterToken = prefs.getString("masterToken", "0").toString()
            if (masterToken!!.isNotEmpty()) {
                showLoading()
                fetchPages(masterToken!!)
            }
        }

        //Get from Settings Ads
        try {
            // With global ads enabled, only the three ad properties are read. Otherwise the page
            // list ad settings are checked, and the first entry's unit id and position are only
            // logged.
            adView = AdManager(requireActivity())
            if (adView.isGlobalAdEnabled()) {
                // reading the lateinit properties fails if any of them is not set yet
                adView
                adTopView
                adBottomView
            } else {
                val settingsResponse = CmsSettingsManager.instance!!.loadSettings(requireContext())
                if (settingsResponse?.app_monetization?.android?.pageListsToggle != null) {
                    if (settingsResponse.app_monetization?.android?.pageListsToggle != 0) {
                        if (settingsResponse.app_monetization?.android?.pageListsAds != null) {
                            if (settingsResponse.app_monetization?.android?.pageListsAds?.size!! > 0 && !settingsResponse.app_monetization?.android?.pageListsAds?.get(0)?.ad_unit_id.isNullOrEmpty()) {
                                val adData = settingsResponse.app_monetization?.android?.pageListsAds!![0]
                                val postAdUnitId = adData.ad_unit_id!!
                                // A null position throws here, and the catch below ends the ad
                                // step without affecting the list.
                                val position = adData.ad_position!!
                                AppLogger.log("CustomApp", "No Ad---- $postAdUnitId ---- $position ")
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the status view's content to PageItemComposable.content and fetches again when a token
     * is known, which happens only on the root screen.
     */
    override fun loadContent() {
        binding.custAllPagesView.statusView!!.setContent(PageItemComposable.content)
        masterToken?.let { fetchPages(it) }
    }

    /**
     * Rebuilds all lists and maps from scratch, so a repeated fetch replaces the previous tree
     * rather than adding to it.
     */
    private fun applyPagesJson(pagesJson: String) {
        try {
            val gson = Gson()
            // The TypeToken carries the generic collection type, which Gson would otherwise lose
            // through erasure.
            val type = object : TypeToken<Collection<GetAllPagesResponseList?>?>() {}.type
            val pages = gson.fromJson<Collection<GetAllPagesResponseList>>(pagesJson, type)
            pageMap = HashMap()
            topLevelItems = ArrayList()
            visibleItems = ArrayList()
            itemsByLevel = HashMap()
            for (i in pages.indices) {
                val page = pages.elementAt(i)
                // Only a status of exactly "publish" passes, compared case-sensitively, so
                // "Publish" or a null status leaves the page out of both the map and the tree. A
                // null id throws on the next line, and the whole list falls to the error view.
                if (page.status != null && page.status!!.equals("publish", ignoreCase = false)) {
                    pageMap[page.id!!] = page
                    addPageAtLevel(page, 0)
                }
            }
            // postCache gets this same map instance; child screens later adopt it as their
            // pageMap, and openPage writes into it.
            CmsSettingsManager.instance!!.postCache = pageMap
            // Linking must follow filing, because it walks itemsByLevel to attach each page to a
            // parent one level up.
            linkChildPages()
            //add the first level pages to the visible list
            val firstLevelItems = itemsByLevel[0]
            // Only level 0 items are listed directly; deeper pages are reached through their
            // parent's children and the arrow.
            if (firstLevelItems != null) {
                for (item in firstLevelItems) {
                    visibleItems.add(item)
                }
            }
            binding.custAllPagesView.setPageList(visibleItems, adapterState)
        } catch (e: Exception) {
            e.printStackTrace()
            binding.custAllPagesView.showErrorView()
        }
    }

    override fun openPage(positionItem: AMSPageListValue) {
        val id = positionItem.id                                          //page id
        // An id missing from pageMap, such as that of an unpublished page, makes the tap do
        // nothing.
        if (pageMap.containsKey(id)) {
            val page = pageMap[id]
            val fragment = PageDetailFragment()
            val bundle = Bundle()
            if (CmsSettingsManager.instance!!.postCache!!.size == 0) { //cache empty
                val pageCache = HashMap<String, GetAllPagesResponseList>()
                pageCache[id!!] = page!!
            } else CmsSettingsManager.instance!!.postCache!![id!!] = page!!                    //cache available
            // Only the id is passed in the arguments; the page object itself was put into
            // postCache just above.
            bundle.putString("pageId", id)
            fragment.arguments = bundle
            addFragment(fragment)
        }
    }

    /**
     * Items with null or empty children do nothing, so leaf pages open no sub-list.
     */
    override fun onArrowClicked(positionItem: AMSPageListValue) {
        AppLogger.log("CustomApp", "Arrow clicked")
        val children = positionItem.children
        if (children != null) {
            if (children.isNotEmpty()) {
                // The children must be stored before addFragment, because the new screen's
                // onViewCreated reads childPages instead of fetching.
                CmsSettingsManager.instance!!.childPages = positionItem.children!!
                val fragment = PageListFragment()
                val bundle = Bundle()
                bundle.putBoolean("fromPages", true)
                bundle.putString("postTitle", positionItem.title)
                fragment.arguments = bundle
                addFragment(fragment)
            }
        }
    }

    /**
     * Reports offline instead of requesting when the active network has neither Wi-Fi nor cellular
     * transport; a network with only other transports, such as Ethernet, counts as offline here.
     * When connected, the result arrives through the allPagesResult observer registered in
     * onViewCreated.
     */
    private fun fetchPages(masterToken: String) {
        val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetwork
        val isConnected = activeNetwork?.let {
            val caps = cm.getNetworkCapabilities(it)
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                    caps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        } ?: false
        if (isConnected) {
            showLoading()
            viewModel.getAllPages(token = masterToken)
        } else {
            binding.custAllPagesView.showNoInternetView()
            binding.progressBar.visibility = View.GONE
            binding.composeShimmer.visibility = View.GONE
        }
    }

    private var pageItems: List<AMSPageListValue>? = null                                       //data objects
    /**
     * Climbs one level per call until it reaches the page's level, then files a new list item
     * there. Example: a page with level 2 goes through calls with 0, 1 and 2 and is added to
     * itemsByLevel[2]. A page whose level is null or negative matches no call and is dropped.
     */
    private fun addPageAtLevel(pageResponse: GetAllPagesResponseList, level: Int) { //recursive method
        try {
            val item = AMSPageListValue()
            if (pageResponse.level == level) {
                item.title = pageResponse.title
                item.id = pageResponse.id
                item.parentId = pageResponse.parent
                // topLevelItems receives every filed item, whatever its level.
                topLevelItems.add(item)
                var list = ArrayList<AMSPageListValue>()
                try {
                    if (itemsByLevel.containsKey(level)) {
                        list = itemsByLevel[level]!!
                    }
                    list.add(item)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Storing the list back creates the bucket on a level's first use; for an existing
                // level it is the same list object again.
                itemsByLevel[level] = list
            } else if (pageResponse.level != null && pageResponse.level!! > level) addPageAtLevel(pageResponse, level + 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Attaches each page to the item one level up whose id equals its parentId, working from the
     * deepest level first. A page whose parent is not found one level up stays unattached and,
     * unless it is at level 0, is shown nowhere.
     */
    private fun linkChildPages() {
        try {
            // The range assumes levels 0 to size-1 are all present. With pages at levels 0 and 2
            // only, size is 2, itemsByLevel[1] is null, the !! throws, and the catch stops all
            // further linking.
            for (i in itemsByLevel.size - 1 downTo 1) {                //iterate through all levels to get child pages
                val children: ArrayList<AMSPageListValue> = itemsByLevel[i]!!      //pages of this level
                val parents: ArrayList<AMSPageListValue> = itemsByLevel[i - 1]!!   //pages of the level above
                for (child in children) {
                    val parentId = child.parentId
                    AppLogger.log("CustomApp", "Level Parent ID------- $parentId")
                    for (index in parents.indices) {
                        if (parents[index].id == parentId) {
                            val parent: AMSPageListValue = parents[index]
                            // A fresh list with the child appended replaces children each time.
                            // Example: a parent with null children gets [A] from the else branch,
                            // then [A, B] when B is processed. A non-null but empty children list
                            // is left unchanged.
                            if (parent.children != null) {
                                if (parent.children!!.isNotEmpty()) {
                                    val parentChildList = ArrayList<AMSPageListValue>()
                                    parentChildList.addAll(parent.children!!)
                                    parentChildList.add(child)
                                    parent.children = parentChildList
                                }
                            } else {
                                parent.children = listOf(child)
                                parents[index] = parent
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Selects the loading indicator in showLoading: debug builds use the Compose shimmer, other
     * builds the progress bar.
     */
    val debugMode = BuildConfig.DEBUG

    /**
     * Shimmer placeholder of six grey bars, each followed by a spacer. A spacer's padding applies
     * on all sides, so a 24dp spacer leaves about 48dp of vertical gap and the final 4dp one about
     * 8dp.
     */
    @Composable
    fun PageListContent() { //shimmer placeholder while pages load
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(20.dp)) {
            Column {
                ShimmerItem()
                Spacer(Modifier.padding(24.dp))
                ShimmerItem()
                Spacer(Modifier.padding(24.dp))
                ShimmerItem()
                Spacer(Modifier.padding(24.dp))
                ShimmerItem()
                Spacer(Modifier.padding(24.dp))
                ShimmerItem()
                Spacer(Modifier.padding(24.dp))
                ShimmerItem()
                Spacer(Modifier.padding(4.dp))
            }
        }
    }

    /**
     * One 300 by 40 dp bar. RoundedCornerShape with an Int takes a percent of the size, and
     * clipping comes before background so the grey fill takes the rounded shape.
     */
    @Composable
    private fun ShimmerItem() {
        Box(
            Modifier
                .clip(RoundedCornerShape(2))
                .background(Color.LightGray)
                .size(300.dp, 40.dp)
                .applyShimmer()
        )
    }

    /**
     * Called from onViewCreated and again from fetchPages; the observer or the offline branch
     * later hides whichever indicator is shown.
     */
    fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        if (debugMode) {
            binding.progressBar.visibility = View.GONE
            binding.composeShimmer.visibility = View.VISIBLE
            binding.composeShimmer.setContent {
                PageListContent()
            }
        }
    }
}
