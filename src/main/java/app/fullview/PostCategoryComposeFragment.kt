/*
 * Shows a list of post categories and sends each tap either to a deeper copy of itself or to a
 * post list. onViewCreated picks one of three sources from the arguments: a title filter over
 * cached category data when opened from search, the subcategory list left in CmsSettingsManager
 * when opened from a parent category, or otherwise a fetch through the view model. A fetched
 * result is indexed per level by buildCategoryTree, linked into parent and child lists by
 * linkChildren and shown sorted by title. showPages renders any of these lists after reloading
 * layoutState through loadLayoutSettings, and onItemClick reads that same layoutState to decide
 * whether a tapped category drills down.
 */
package app.fullview

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.base.BaseFragment
import app.cms.ApiResult
import app.cms.ApiServiceFactory
import app.cms.CmsSettingsManager
import app.style.ColorItem
import app.style.StyleHelper
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenromex.app34559.network.response.Categories
import com.fenromex.app34559.ui.activities.HomeActivity
import app.ui.common.UiHelpers
import app.ui.common.applyShimmer
import databinding.FragmentPostCategoryComposeBinding
import app.logging.AppLogger
import app.pagelist.Category
import app.repository.AppRepository
import app.tags.compose.AspectRatioOvalShape
import app.tags.compose.CategoryActionListener
import app.tags.compose.CategoryStateContent
import app.tags.compose.CategoryValue
import app.tags.compose.NoInternetLambda
import app.tags.compose.NoPostLambda
import com.fenromex.app34559.ui.titlebar.TitleBarListener
import app.viewmodel.SplashViewModel
import java.util.Locale

/**
 * Acts as the listener for its own category view and its title bar, so taps on items, arrows and
 * title bar buttons all come back to this instance.
 */
class PostCategoryComposeFragment :
    BaseFragment<SplashViewModel, FragmentPostCategoryComposeBinding, AppRepository>(),
    CategoryActionListener, TitleBarListener {

    /**
     * Read from shared preferences only on the fetch path; the stored default "0" and an empty
     * string both mean there is no token, and then no request is made.
     */
    private var masterToken: String? = null

    /**
     * Holds the subcategory list taken from CmsSettingsManager when this instance shows one level
     * below a tapped category.
     */
    private var savedPositionItems: List<Category>? = null

    /**
     * Set from the "fromSearch" argument, but only when settings load; when true, the search
     * button is hidden and the list comes from a title filter instead of the network.
     */
    var fromSearch = false
    /**
     * Keyed by category id from each fetched result, and replaced as a whole on every successful
     * result.
     */
    private var categoriesById: HashMap<String, Categories> = HashMap()
    /**
     * Receives each indexed category whatever its level, not only level 0, and this whole list is
     * published to CmsSettingsManager.categories.
     */
    private var topLevelItems: ArrayList<Any> = ArrayList()
    /**
     * Only the level-0 categories, sorted by title, which the fetch path hands to showPages.
     */
    private var displayItems: ArrayList<Any> = ArrayList()
    /**
     * Maps a level number to that level's categories keyed by id; linkChildren needs the levels to
     * run from 0 without gaps.
     */
    private var itemsByLevel: HashMap<Int, HashMap<String, Category>> = HashMap()
    /**
     * Starts as an empty string, and an empty search matches every title, so a search opened
     * without a "searchValue" argument lists all cached categories. A null value from the bundle
     * instead shows nothing.
     */
    private var searchValue: String? = ""
    /**
     * Rebuilt by loadLayoutSettings before each showPages; ColumnGrid and onItemClick read
     * whatever it last held.
     */
    private var layoutState = CategoryValue(0)

    /**
     * Always true, so the fetch path swaps the plain progress bar for the Compose shimmer list.
     */
    private val composeEnabled = true

    fun onRefresh() {
    }


    @Composable
    fun ColumnGrid() {
        // Falls back to two columns when the settings gave no column count.
        val spanCount = layoutState.colCount ?: 2

        Column {
            Spacer(Modifier.padding(4.dp))

            LazyVerticalGrid(
                columns = GridCells.Fixed(spanCount)
            ) {
                // Eight placeholder cells are drawn however many categories will load.
                items(8) {
                    LoadingPlaceholder()
                }
            }
        }
    }

    @Composable
    fun LoadingPlaceholder() {
        // Clipping before the background keeps the gray fill inside the 2 dp rounded corners; each
        // bar is a fixed 300 by 20 dp.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(2.dp))
                .background(Color.LightGray)
                .size(300.dp, 20.dp)
                .applyShimmer()
        )
    }

    @Composable
    fun LoadingShimmerList() {

        // Six placeholder bars separated by spacers stand in for the list while the fetch runs. It
        // is hidden again once a result arrives or when there is no connection.
        Box(
            modifier = Modifier.fillMaxWidth().background(Color.Blue).padding(20.dp)
        ) {
            Column {
                Spacer(modifier = Modifier.padding(8.dp))
                LoadingPlaceholder()
                Spacer(modifier = Modifier.padding(24.dp))
                LoadingPlaceholder()
                Spacer(modifier = Modifier.padding(24.dp))
                LoadingPlaceholder()
                Spacer(modifier = Modifier.padding(24.dp))
                LoadingPlaceholder()
                Spacer(modifier = Modifier.padding(24.dp))
                LoadingPlaceholder()
                Spacer(modifier = Modifier.padding(24.dp))
                LoadingPlaceholder()
                Spacer(modifier = Modifier.padding(4.dp))
            }
        }
    }

    fun onPageListLoaded() {

    }

    private fun openSubCategories(positionItem: Category) {
        // Does nothing for a category whose children are null or empty, so an arrow tap on a leaf
        // opens nothing.
        if (positionItem.children != null && !positionItem.children!!.isEmpty()) {

            // The children reach the new fragment through CmsSettingsManager.subCategories, not the
            // bundle. They must be stored before addFragment, because the new instance reads them
            // in onViewCreated when "fromCategory" is true.
            CmsSettingsManager.instance!!.subCategories = positionItem.children!!

            // Because "fromCategory" is true, the new instance skips both the search filter and
            // the network fetch, and never registers the categories observer.
            val fragment = PostCategoryComposeFragment()
            val bundle = Bundle()
            bundle.putBoolean("fromCategory", true)
            bundle.putString("categoryTitle", positionItem.title)
            fragment.arguments = bundle
            addFragment(
                fragment
            )
        }
    }

    private fun showPages(amsPageListValue: List<Category>) {
        // Reloading here gives lists from the search and subcategory paths the same layout as a
        // fetched one.
        loadLayoutSettings()
        val state = layoutState
        val targetView = binding.custAllPagesView
        targetView.items = amsPageListValue
        targetView.textInside = state.isTextInSide
        targetView.backgroundColor = UiHelpers.toComposeColor(state.backgroundColor)
        targetView.imageOverlayColor = UiHelpers.toComposeColor(state.imageOverlayColor)
        targetView.tileBackColor = UiHelpers.toComposeColor(state.tileBackColor)
        targetView.textColor = UiHelpers.stopToComposeColor(state.textColor)
        targetView.showImage = state.showImage
        // Unknown or null ratios fall back to 1; for example, "4:3" gives about 1.33 and "9:16"
        // gives 0.5625.
        targetView.imageRatio = when (state.imageRatio) {
            "16:9" -> 16f / 9f; "4:3" -> 4f / 3f; "3:4" -> 3f / 4f; "9:16" -> 9f / 16f; else -> 1f
        }
        // The circle shape reads targetView.imageRatio, so the ratio must be assigned on the line above
        // before this shape is built.
        targetView.imageShape = when (state.imageShape) {
            "circle" -> AspectRatioOvalShape(targetView.imageRatio);"square", "sharp_corner" -> RectangleShape; else -> RoundedCornerShape(
                20.dp
            )
        }
        // An empty list swaps the content for the no-post view instead of drawing an empty grid.
        if(amsPageListValue.size>0)
        targetView.composeView?.setContent { CategoryStateContent(targetView, state, amsPageListValue)() }
        else
            targetView.composeView?.setContent { NoPostLambda(targetView)() }

        binding.custAllPagesView.setPageListener(this)
    }

    // Walks up the levels until the category's own level is reached and indexes it there.
    private fun buildCategoryTree(categories: Categories, level: Int) {
        try {
            val amsPageListValue = Category()
            if (categories.getLevel() != null && categories.getLevel() == level) {
                amsPageListValue.title = categories.getName()
                amsPageListValue.id = categories.getId()
                amsPageListValue.parentId = categories.getParent()
                // The image URL is set only when an image object exists; otherwise imageUrl keeps
                // its default.
                if (categories.getImage() != null) amsPageListValue.imageUrl =
                    CmsSettingsManager.instance!!.getIconUrl(categories.getImage()?.getSourceFile())
                // The item is added here before the id is read. A category with a null id
                // therefore still lands in topLevelItems, while the !! below throws and keeps it
                // out of itemsByLevel.
                topLevelItems.add(amsPageListValue)
                var levelMap = HashMap<String, Category>()
                try {
                    // Reuses the existing map for this level so categories on the same level
                    // accumulate. An id seen twice overwrites the earlier entry here but appears
                    // twice in topLevelItems.
                    if (itemsByLevel.containsKey(level)) {
                        levelMap = itemsByLevel[level]!!
                    }
                    levelMap[categories.getId()!!] = amsPageListValue
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                itemsByLevel[level] = levelMap
            } else if (categories.getLevel() != null && categories.getLevel()!! > level) {
                // Starting from 0, a category at level 3 recurses three times before it is
                // indexed. One without a level, or with a negative one, is left out.
                buildCategoryTree(categories, level + 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadLayoutSettings() {
        // Starting from a fresh CategoryValue(0) means no flag from an earlier call survives. When
        // settings are null, everything stays at those defaults.
        layoutState = CategoryValue(0)

        val settings = CmsSettingsManager.instance!!.loadSettings(requireContext())
        if (settings != null) {
            if (settings.getCategorySettings() != null) {
                val cs = settings.getCategorySettings()
                // hasBackground ends up true only for "layout-5".
                layoutState.hasBackground = false
                val layout = cs?.getLayout()
                // uiType 1 (layout-2 and layout-3) and layout-5 are the cases in which onItemClick
                // opens subcategories. layout-1, layout-4 and any unknown name make every tap open
                // a post list.
                when (layout) {
                    "layout-1" -> {
                        layoutState.uiType = 0; layoutState.uiLayout = 1; layoutState.isInverted = false
                    }

                    "layout-2" -> {
                        layoutState.uiType = 1; layoutState.uiLayout = 1
                    }

                    "layout-3" -> {
                        layoutState.uiType = 1; layoutState.uiLayout = 1; layoutState.isTextInSide = true
                    }

                    "layout-4" -> {
                        layoutState.uiType = 0; layoutState.uiLayout = 1; layoutState.isInverted = true
                    }

                    "layout-5" -> {
                        layoutState.uiType = 0; layoutState.uiLayout = 1; layoutState.isInverted = true; layoutState.hasBackground =
                        true
                    }

                    else -> {
                        layoutState.uiType = 0; layoutState.uiLayout = 1
                    }
                }

                layoutState.backgroundColor = (StyleHelper.toColor(
                    cs?.getBackgroundColorObject()?.getApp_data()
                ))
                val textApp = cs?.getTextColorObject()?.getApp_data()
                val textGrad = StyleHelper.toTextStyle(textApp)
                // Only the first color of the parsed text style is kept, so a gradient reduces to
                // its first stop; a missing style gives a default ColorItem.
                layoutState.textColor =
                    (textGrad?.colors?.get(0) ?: ColorItem())

                val overlayAppData =
                    cs?.getImageOverlayColorObject()?.getApp_data()
                // Without overlay data, the overlay color keeps the value from CategoryValue(0).
                if (overlayAppData != null) {
                    layoutState.imageOverlayColor = (StyleHelper.toColor(
                        cs.getImageOverlayColorObject()?.getApp_data()
                    ))
                }
                layoutState.tileBackColor = (
                        StyleHelper.toColor(cs?.getTileBackColorObject()?.getApp_data())
                        )
                layoutState.imageRatio = cs?.getImageRatio()
                layoutState.imageShape = cs?.getImageShape()
                layoutState.colCount = cs?.getColumnCount()
                // Any value other than 1, including null, hides category images.
                layoutState.showImage = (cs?.getShowCategoryImage() == 1)
            } else {
                // Without category settings, the list uses layout-1 behaviour with no images and
                // black text, taken from the first color of a hex style.
                layoutState.uiType = 0; layoutState.uiLayout = 1
                layoutState.isInverted = false
                layoutState.showImage = false
                val textGrad = StyleHelper.toTextStyleFromHex("#000000")
                layoutState.textColor =
                    (textGrad.colors?.get(0) ?: ColorItem())
            }
        }
    }

    override fun onItemClick(positionItem: Category) {
        //applying layout
        val postIds = ArrayList<String>()
        // Throws when the category has no id. The list holds exactly this one id, which
        // openPostList passes on under "categoryId".
        postIds.add(positionItem.id!!)

        val state = layoutState
        // The uiType 1 branch and the uiType 0 with background branch reach the same result: drill
        // down when children exist, otherwise open posts.
        if (state.uiType == 1) {
            if (positionItem.children == null || positionItem.children!!.isEmpty()) openPostList(
                positionItem.title ?: "", postIds
            )
            else openSubCategories(positionItem)
            
        } else if (state.uiType == 0 && state.hasBackground) {
            if (positionItem.children != null && !positionItem.children!!.isEmpty()) openSubCategories(
                positionItem
            )
            else openPostList(
                positionItem.title ?: "", postIds
            )
        } else {

            // Every other layout opens the post list even for a category with children, which are
            // then reachable here only through onArrowClick.
            openPostList(
                positionItem.title ?: "", postIds
            )
        }
    }

    override fun onArrowClick(positionItem: Category) {
        AppLogger.log("CustomApp", "Arrow click")
        // Goes straight to subcategories whatever the layout.
        openSubCategories(positionItem)
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButton(button, this)
    }

    private fun openPostList(postTitle: String, categoryId: ArrayList<String>) {
        val fragment = PostListComposeFragment()
        val bundle = Bundle()
        bundle.putStringArrayList("categoryId", categoryId)
        bundle.putString("postTitle", postTitle)
        fragment.arguments = bundle
        addFragment(fragment)

    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {

        // Only SEARCH opens anything; the search screen is told it came from here through
        // "fromSearch" and "fromPost".
        if (button === AMSTitleBar.RightButton.SEARCH) {
            val searchComposeFragment = SearchComposeFragment()
            val bundle = Bundle()
            bundle.putBoolean("fromSearch", true)
            bundle.putBoolean("fromPost", true)
            searchComposeFragment.arguments = bundle
            addFragment(searchComposeFragment)
        }
    }

    // Attaches the items of each level to their parents one level above, deepest level first.
    private fun linkChildren() {
        try {
            // Expects levels numbered 0 to size-1 with no gap. A missing level makes the !! below
            // throw, and the catch then ends linking early. Level 0 is never a childLevel, so the loop
            // stops above it.
            var i = itemsByLevel.size - 1
            while (i > 0) {
                val childLevel = itemsByLevel[i]!!
                val parentLevel = itemsByLevel[i - 1]!!
                // Children hold the same Category objects as itemsByLevel, so a parent linked
                // upward later carries its own subtree. For example, with levels 0 to 2, i = 2
                // attaches level-2 items to level-1 parents and i = 1 attaches level-1 items to
                // roots. Order within a parent follows HashMap iteration, not title.
                for ((_, child) in childLevel) {
                    val parentId = child.parentId
                    // A childLevel whose parentLevel is not on the level directly above stays unattached and
                    // is not reachable from the roots.
                    if (parentLevel.containsKey(parentId)) {
                        val parentItem = parentLevel[parentId]
                        if (parentItem?.children != null) {
                            if (!parentItem.children!!.isEmpty()) {
                                // A new list made of the old children plus this child is assigned
                                // back, so the stored children list is replaced rather than
                                // mutated.
                                val childList: ArrayList<Category> = ArrayList<Category>()
                                childList.addAll(parentItem.children!!)
                                childList.add(child)
                                parentItem.children = childList
                                parentLevel[parentId!!] = parentItem
                            }
                        } else {
                            // The first child found for a parent gets a one-element list.
                            parentItem!!.children = listOf(child)
                            parentLevel[parentId!!] = parentItem
                        }
                    }
                }
                i--
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onSearchTextChanged(newText: String) {
    }

    fun onRetryClick() {
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments


        binding.custAllPagesView.setPageListener(this)
        CmsSettingsManager.instance!!.loadSettings(requireContext())

        try {
            // The generic heading is set first and replaced by a "postTitle" argument when one is
            // present; the subcategory path replaces it again with "categoryTitle".
            binding.titleBarPage.setTitleBarHeading("Category")
            binding.titleBarPage.setTitleBarListener(this)
            if (bundle != null && bundle.containsKey("postTitle")) {
                val postTitle = bundle.getString("postTitle")
                if (postTitle != null) binding.titleBarPage.setTitleBarHeading(postTitle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var fromCategory = false
        try {
            if (bundle != null && bundle.containsKey("fromCategory")) fromCategory =
                bundle.getBoolean("fromCategory")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (fromCategory) {
                val postTitle = bundle!!.getString("categoryTitle")
                // Throws when no subcategories were stored; the catch then leaves the list unset
                // and keeps the heading set above.
                savedPositionItems = CmsSettingsManager.instance!!.subCategories!!

                savedPositionItems?.let { showPages(it) }

                binding.titleBarPage.setTitleBarHeading(postTitle!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val settings = CmsSettingsManager.instance!!.loadSettings(requireContext())
        if (settings != null) {
            if (settings.getCategorySettings() != null) {
                // The search button appears only when the header flag is exactly 1; a null flag
                // hides it.
                if (settings.getCategorySettings()?.getShowSearchInHeader() != null
                    && settings.getCategorySettings()?.getShowSearchInHeader() == 1
                ) binding.titleBarPage.setRightButton(
                    AMSTitleBar.RightButton.SEARCH
                )
                else binding.titleBarPage.setRightButton(AMSTitleBar.RightButton.NONE)
            }
            // fromSearch and searchValue are read from the arguments only when settings load, and
            // a search opening forces the right button off.
            try {
                if (bundle != null && bundle.containsKey("fromSearch")) fromSearch =
                    bundle.getBoolean("fromSearch")
                if (bundle != null && bundle.containsKey("searchValue")) searchValue =
                    bundle.getString("searchValue")
                if (fromSearch) binding.titleBarPage.setRightButton(
                    AMSTitleBar.RightButton.NONE
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (fromSearch) {
            val postTempData = CmsSettingsManager.instance!!.getCategoriesData(requireContext())
            if (searchValue != null) {
                // The match is a case-insensitive substring test with Locale.ROOT; for example, a
                // search for "news" keeps "Latest News". A null title counts as empty.
                val filteredList = if (postTempData != null) postTempData.filter { post ->
                    (post.title ?: "")
                        .lowercase(Locale.ROOT)
                        .contains(searchValue!!.lowercase(Locale.ROOT))
                } else null

                AppLogger.log("CustomApp", "Inside ---- ${filteredList?.size ?: null}")
                // No cached data and no matches both show the no-post view.
                if (filteredList == null || filteredList.isEmpty()) {
                    binding.custAllPagesView.showNoPost()
                } else {
                    showPages(filteredList)
                }
            }
        } else if (!fromCategory) {
            // The "0" default stands for a missing token, which is why it is rejected next along
            // with an empty string.
            masterToken = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("masterToken", "0").toString()
            if (masterToken!!.isNotEmpty() && masterToken != "0") {

                val token = masterToken!!
                loadLayoutSettings()

                binding.progressBar.visibility = View.VISIBLE

                if (composeEnabled) {
                    binding.progressBar.setVisibility(View.GONE)
                    binding.composeProgressBar.setVisibility(View.VISIBLE)
                    binding.composeProgressBar.setContent {
                        LoadingShimmerList()
                    }
                }

                val cm =
                    requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetwork
                val caps = if (activeNetwork != null) cm.getNetworkCapabilities(
                    activeNetwork
                ) else null
                // Only Wi-Fi or cellular transport counts as online. No active network, or one
                // with neither transport, shows the no-internet view and skips the request.
                val hasTransport =
                    caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))

                if (hasTransport) {
                    // The result arrives through the categoriesResult observer registered below.
                    viewModel.getAllCategories(token)
                } else {
                    val targetView = binding.custAllPagesView
                    targetView.composeView?.setContent { NoInternetLambda(targetView)() }

                    binding.progressBar.setVisibility(View.GONE)
                    binding.composeProgressBar.setVisibility(View.GONE)
                }

            }
            try {
                // Throws when there are no arguments; the catch then leaves the left button as it
                // was.
                if (bundle!!.getBoolean("fromBottom")) {
                    binding.titleBarPage.setLeftButton(
                        AMSTitleBar.LeftButton.MENU
                    )
                    // MENU is set first so that it stays if the cast to HomeActivity throws;
                    // otherwise isMenuEnabled picks MENU or NONE.
                    if ((requireActivity() as HomeActivity).isMenuEnabled()) binding.titleBarPage.setLeftButton(
                        AMSTitleBar.LeftButton.MENU
                    ) else binding.titleBarPage.setLeftButton(
                        AMSTitleBar.LeftButton.NONE
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Registered on every opening that is neither a search nor a subcategory level, even
            // when no token was found and nothing was requested. It is tied to the view lifecycle,
            // so it stops with the view.
            viewModel.categoriesResult.observe(viewLifecycleOwner) { result ->
                run {
                    this.let {
                        if (result is ApiResult.Success) {
                            val categories = result.value


                            // Round-tripping the value through Gson turns whatever type the result
                            // carries into a List<Categories> through the TypeToken.
                            val json = Gson().toJson(categories)

                            try {
                                val type = object : TypeToken<Collection<Categories?>?>() {}.type
                                val list: List<Categories> = Gson().fromJson(json, type)

                                AppLogger.log("CustomApp", list.size.toString() + "e")
                                // All four collections are replaced, so a repeated emission from
                                // categoriesResult doesn't append to the previous tree.
                                this.categoriesById = HashMap<String, Categories>()
                                this.topLevelItems = ArrayList()
                                this.displayItems = ArrayList()
                                this.itemsByLevel = HashMap<Int, HashMap<String, Category>>()
                                var i = 0
                                val size = list.size
                                while (i < size) {
                                    val category = list[i]
                                    // A null id throws here, and the catch abandons the whole
                                    // build, leaving the maps partly filled and nothing shown.
                                    categoriesById[category.getId()!!] = category
                                    buildCategoryTree(category, 0)
                                    i++
                                }
                                // Linking runs only after every category is indexed, since a
                                // parent may come after its children in the list.
                                linkChildren()
                                CmsSettingsManager.instance!!.categories = topLevelItems.filterIsInstance<Category>()
                                // Only level-0 entries are displayed; deeper ones are reached
                                // through their parents' children.
                                val level0 = itemsByLevel[0]
                                if (level0 != null) for ((_, category) in level0) {
                                    displayItems.add(
                                        category
                                    )
                                }

                                // Sorting is by title, and null titles sort first.
                                displayItems.sortBy { (it as Category).title }

                                showPages(displayItems as List<Category>)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        } else {
                            if (result is ApiResult.Failure) {
                                // A network error shows no snackbar. Every failure still reaches
                                // the showNoPost() call after this branch.
                                if (result.isNetworkError) {

                                    binding.custAllPagesView.showNoPost()


                                } else {
                                    // requireActivity() throws if the fragment is no longer
                                    // attached, which stops the snackbar from being built.
                                    requireActivity()
                                    val view = this.view
                                    if (view != null) Snackbar.make(
                                        view,
                                        "Please try again later!",
                                        Snackbar.LENGTH_SHORT
                                    )
                                        .show()
                                }
                                binding.custAllPagesView.showNoPost()
                            } else {
                                // Any result that is neither Success nor Failure shows the same
                                // retry snackbar and the no-post view.
                                requireActivity()
                                val view = this.view
                                if (view != null) Snackbar.make(
                                    view,
                                    "Please try again later!",
                                    Snackbar.LENGTH_SHORT
                                )
                                    .show()
                                binding.custAllPagesView.showNoPost()
                            }
                        }
                        // Both loaders are hidden after every emission, success or not, including
                        // when building the tree threw.
                        binding.progressBar.setVisibility(View.GONE)
                        binding.composeProgressBar.setVisibility(View.GONE)
                    }
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPostCategoryComposeBinding {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return FragmentPostCategoryComposeBinding.inflate(inflater, container, false)
    }


    override fun createRepository(): AppRepository {
        // A new API service and repository are built on each call.
        val apiService = ApiServiceFactory.createService()
        return AppRepository(apiService)
    }

}
