/*
 * Shows a paged post list and lets a filter screen narrow it. onViewCreated turns the "categoryId"
 * and "tagId" arguments into comma-joined entries in the view model's headers map and registers
 * this screen as the view model's listener. It then draws either an offline image or the list
 * collected from postsFlow. The filter state is shared as a FilterProvider: FilterFragment reads
 * it and calls setAttributes, which rewrites the headers and refreshes the paging items kept in
 * posts. The view model reports network failures and the first filter attributes back through
 * SplashListener.
 */
package app.fullview

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.base.BaseFragment
import app.binding.PostListBinding
import app.cms.ApiServiceFactory
import app.cms.CmsSettingsManager
import app.listeners.SplashListener
import app.repository.AppRepository
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R
import com.fenromex.app34559.network.models.AttributeValues
import com.fenromex.app34559.network.models.ValueListFilter
import com.fenromex.app34559.ui.provider.FilterProvider
import com.fenromex.app34559.ui.titlebar.TitleBarListener
import postlist.PostListing

/**
 * The post list, opened with "categoryId" or "tagId" (lists of ids) and "postTitle": the posts of
 * SplashViewModel.postsFlow filtered by them; the filter action opens FilterFragment with this
 * screen as its FilterProvider.
 */
class PostListComposeFragment : BaseFragment<SplashViewModel, PostListBinding, AppRepository>(),
    SplashListener, TitleBarListener, FilterProvider {

    /**
     * This holds the filter state that FilterFragment reads and edits. It holds the attribute list
     * and whether the screen was opened from categories or from tags.
     */
    private val filter = ValueListFilter()
    /**
     * This is Compose state, so setting it redraws postListView with the no-internet image.
     */
    private val offline = mutableStateOf(false)
    /**
     * This is set on first composition of the list. Until then, and while the screen is offline,
     * it stays null and refreshes do nothing.
     */
    var posts: LazyPagingItems<PostListing>? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PostListBinding =
        PostListBinding.inflate(inflater, container, false)

    override fun createRepository(): AppRepository = AppRepository(ApiServiceFactory.createService())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Precondition: CmsSettingsManager.instance must already exist, because this screen does
        // not create it.
        CmsSettingsManager.instance!!.loadSettings(requireContext())
        // When there are no arguments, the title is "Posts" and the query has no category or tag
        // filter.
        val args = arguments ?: Bundle()
        binding.titleBar.setTitleBarHeading(args.getString("postTitle") ?: "Posts")
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setTitleBarListener(this)
        args.getStringArrayList("categoryId")?.let {
            filter.isFormCategory = true
            // Ids are joined with commas. For example, ["3", "7"] gives categories = "3,7".
            viewModel.headers["categories"] = it.joinToString(",")
        }
        args.getStringArrayList("tagId")?.let {
            filter.isFormTags = true
            viewModel.headers["tags"] = it.joinToString(",")
        }
        // The view model calls back onNetworkError and onFiltersLoaded on this screen.
        viewModel.setListener(this)
        binding.filterButton.setOnClickListener {
            val fragment = FilterFragment()
            fragment.filterProvider = this
            // The filter screen is added over this one, which stays hidden beneath it until back.
            addFragment(fragment)
        }
        val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
        // Connectivity is checked once, at view creation. The screen counts as online only if the
        // active network has Wi-Fi or cellular transport. With no active network, caps is null,
        // both checks are false, and offline is true.
        offline.value = !(caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                caps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true)
        binding.postListView.setContent {
            if (offline.value) Image(painterResource(R.drawable.img_no_internet), "")
            else PostList(viewModel.postsFlow.collectAsLazyPagingItems().also { posts = it })
        }
    }

    @Composable
    private fun PostList(items: LazyPagingItems<PostListing>) {
        // A failed refresh shows the timeout image, and a finished refresh with zero items shows
        // the no-post image. Either image is drawn above the list.
        if (items.loadState.refresh is LoadState.Error) Image(painterResource(R.drawable.img_timeout), "")
        else if (items.loadState.refresh is LoadState.NotLoading && items.itemCount == 0) Image(painterResource(R.drawable.img_no_post), "")
        LazyColumn {
            items(items.itemCount) { index ->
                val post = items[index] ?: return@items
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    Text(post.title ?: "")
                    // The featured label needs both the setting flag and the post's own flag.
                    if (post.showFeatured && post.isFeatured) Text(stringResource(R.string.post_list_featured))
                    if (post.showAuthor) Text(post.authorName)
                    Text(post.date)
                }
            }
        }
    }

    override fun onNetworkError() {
        // Once set, the offline image stays until the view is created again.
        offline.value = true
    }

    /** Keeps the attributes of the first page as the filter's choices. */
    override fun onFiltersLoaded(filter: ValueListFilter) {
        // Only the first non-empty attribute list is kept, so later pages do not overwrite choices
        // the user is editing.
        if (this.filter.attributeList.isEmpty()) this.filter.attributeList = filter.attributeList
    }

    /** What the filter screen's reset shows: the same attributes with nothing chosen. */
    override fun getCurrentFilter(): ValueListFilter =
        filter.deepCopy().apply { attributeList.forEach { it.selectedAttributeList = arrayListOf() } }

    /**
     * This returns the live object, not a copy, so changes made through it land directly in this
     * screen's filter.
     */
    override fun getSavedFilter(): ValueListFilter = filter

    /**
     * The chosen values narrow the list: category and tag ids go into the posts query, then the list reloads. An
     * attribute with nothing chosen falls back to the ids the screen was opened with, or to no value.
     */
    override fun setAttributes(list: ArrayList<AttributeValues>?) {
        // A null list clears every choice.
        filter.attributeList = list ?: arrayListOf()
        for ((key, opened) in listOf("categories" to "categoryId", "tags" to "tagId")) {
            // The headers are first reset to the ids the screen was opened with, and keys it was
            // not opened with are removed, so earlier choices do not linger. For example, opened
            // with categoryId ["5"], choosing 8 and 9 gives "8,9", and clearing them again gives
            // "5".
            arguments?.getStringArrayList(opened)?.let { viewModel.headers[key] = it.joinToString(",") } ?: viewModel.headers.remove(key)
        }
        for (attribute in filter.attributeList) {
            // Only the "category" and "post_tag" attributes map to query keys; other attributes
            // are skipped.
            val key = when (attribute.aId) { "category" -> "categories"; "post_tag" -> "tags"; else -> continue }
            if (attribute.selectedAttributeList.isNotEmpty())
                viewModel.headers[key] = attribute.selectedAttributeList.joinToString(",") { it.id ?: "" }
        }
        // The list reloads from page one with the new headers.
        posts?.refresh()
    }

    /**
     * BACK leaves the screen through the back dispatcher.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) = handleLeftButton(leftButton, this)

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}
}
