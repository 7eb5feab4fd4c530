/*
 * Supplies pages of published posts to the Paging library, using a 1-based page number as the key.
 * Each load writes a skip offset into the shared queryMap and fetches posts with the
 * CmsSettingsManager master token. It converts the result to GetAllPostResponse and maps each
 * published, non-excluded post into a PostListing, with display flags taken from the settings. The
 * SplashListener is told about each accepted post and about the filter attributes that come with
 * the page. A network failure on the first page also triggers onNetworkError, and every failure or
 * thrown exception becomes LoadResult.Error.
 */
package com.fenromex.app34559.ui.adapters

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.listeners.SplashListener
import app.cms.ApiResult
import app.cms.CmsSettingsManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenromex.app34559.network.models.AttributeValues
import com.fenromex.app34559.network.models.ValueListFilter
import com.fenromex.app34559.network.response.GetAllPostResponse
import app.logging.AppLogger
import postlist.PostListing
import app.repository.AppRepository
import utils.DateUtils

/**
 * queryMap belongs to the caller and is changed on every load, since its "skip" entry is
 * overwritten, so anyone holding the map sees the last offset requested.
 */
class PostPagingSource(private val apiService: AppRepository,
                       private val queryMap: HashMap<String, String>,private val callback:SplashListener) :
    PagingSource<Int, PostListing>() {

    /**
     * Always restarts from page 1, whatever the anchor position, so a refresh reloads the list
     * from the top.
     */
    override fun getRefreshKey(state: PagingState<Int, PostListing>): Int? {

        AppLogger.log("CustomApp", "In refresh Listener")

        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostListing> {
        return try {
            // The initial load has no key, so it is treated as page 1.
            val page = params.key ?: 1
            // Creates the settings singleton if none exists, so the later instance!! reads
            // never see null.
            if(CmsSettingsManager.instance==null)
                CmsSettingsManager.instance = CmsSettingsManager()
            // The settings' showFeatured sets the showFeatured flag on every post in this page: 1
            // turns it on, anything else turns it off.
            val showFeatured = CmsSettingsManager.instance!!.showFeatured
            // The settings' showAuthor sets the showAuthor flag on every post: 1 turns it on.
            val showAuthor = CmsSettingsManager.instance!!.showAuthor
            val pageSize = 20 // Define your page size as needed
            val masterToken = CmsSettingsManager.instance!!.masterToken
            // The offset comes from the 1-based page, so page 1 gives skip 0 and page 3 gives
            // (3-1)*20 = 40.
            queryMap["skip"] = ((page - 1)*pageSize).toString()
            val prevKey = if (page == 1) null else page - 1
            // If masterToken is null, the !! throws before any request is made, and the catch
            // below turns that into LoadResult.Error.
            when (val apiResult = apiService.getAllPosts(masterToken!!, queryMap)) {
                is ApiResult.Success ->
                {

                    val gson = Gson()
                    // Serializes apiResult.value back to JSON and parses it as GetAllPostResponse,
                    // which turns whatever type the repository returned into the typed response
                    // model.
                    val pagesValue = gson.toJson(apiResult.value)
                    val collectionType =
                        object : TypeToken<GetAllPostResponse?>() {}.type
                    val response: GetAllPostResponse =
                        gson.fromJson(pagesValue, collectionType)
                    var nextKey: Int? = null
                    val pageItems: MutableList<PostListing> = ArrayList()
                    val postsList: MutableList<PostListing> = ArrayList()

                    if (response.listposts != null) {
                        for (index in response.listposts.indices) {
                            val post = response.listposts[index]
                            val postModel: PostListing =
                                CmsSettingsManager.instance!!
                                    .getPostListingSettings()
                            // Only posts whose status is exactly "publish" are kept, because the
                            // comparison is case-sensitive; a null status is skipped.
                            if (post.status != null && post.status.equals("publish", false)) {
                                // A post whose id equals the current excludedPostId is left out of
                                // the page.
                                if (CmsSettingsManager.instance!!.excludedPostId.equals(post.id,false)) {

                                } else {
                                    postModel.title = post.title
                                    postModel.id = post.id
                                    postModel.description = post.description
                                    // If the date can't be formatted, the post gets an empty date
                                    // string.
                                    postModel.date = DateUtils.formatDate(post.createdAt) ?:""
                                    postModel.sourceUrl =
                                        CmsSettingsManager.instance!!.getCustomCmsUrl(post.sourceFile)
                                    if (post.isFeatured) {
                                        postModel.isFeatured = true
                                    } else {
                                        postModel.isFeatured = false
                                    }
                                    if (showFeatured == 1) {
                                        postModel.showFeatured = true
                                    } else {
                                        postModel.showFeatured = false
                                    }

                                    if (showAuthor == 1) {
                                        postModel.showAuthor = true
                                    } else {
                                        postModel.showAuthor = false
                                    }
                                    // Author name and image are filled only when showAuthor is on,
                                    // and a missing authorData gives an empty name.
                                    if (postModel.showAuthor) {
                                        if (post.authorData != null) {
                                            postModel.authorName = post.authorData!!.name ?: ""
                                        } else {
                                            postModel.authorName = ""
                                        }
                                        postModel.authorImage =
                                            CmsSettingsManager.instance!!
                                                .getProfileImageUrl(post.authorData?.profileImage)
                                    }
                                    postsList.add(postModel)
                                    // The listener gets the raw post, once for each post added to
                                    // the page, in list order.
                                    callback.onPostLoaded(post )
                                }
                            }
                        }
                        val attributeListData = ValueListFilter()
                        val attributeValuesList = arrayListOf<AttributeValues>()
                        // Attribute ids are matched case-sensitively, and every attribute,
                        // including category and post_tag, is also copied into attributeList.
                        if (response.attributes.isNotEmpty()) {
                            response.attributes.forEach { attribute ->
                                val attributeValues = AttributeValues()
                                if (attribute.id.equals("category", ignoreCase = false)) {
                                    attributeListData.categoriesList = attribute.values
                                } else if (attribute.id.equals("post_tag", ignoreCase = false)) {
                                    attributeListData.tagList = (attribute.values)
                                }
                                attributeValues.aId = attribute.id
                                attributeValues.aLabel = attribute.label
                                attributeValues.aIconName = attribute.icon_name
                                attributeValues.attributeList = attribute.values
                                attributeValuesList.add(attributeValues)
                            }
                            attributeListData.attributeList = (attributeValuesList)
                        }

                        // Runs on every page whose listposts is non-null, so filters are re-sent
                        // on each load, even when attributes is empty.
                        callback.onFiltersLoaded(attributeListData)
                    }
                    if (response?.listposts != null && response.listposts.isNotEmpty()) {
                        // If the returned list size is less than the requested limit, indicate no more data
                        nextKey = if (response.listposts.size < pageSize) null else (page + 1)
                        pageItems.addAll(postsList)
                    } else {
                        // If no data is returned, indicate the end of the list
                        nextKey = null
                    }
                    LoadResult.Page(pageItems, prevKey, nextKey)

                }

                is ApiResult.Failure -> {
                    // Only a network error on the first page notifies the listener; failures on
                    // later pages just return an error to the pager.
                    if(apiResult.isNetworkError&&page==1)
                    {
                        callback.onNetworkError()
                    }
                    // Handle the error within the paging source
                    LoadResult.Error(Exception("Please try again later"))
                }
            }

        } catch (e: Exception) {
            // Handle other exceptions that might be thrown during the coroutine execution
            LoadResult.Error(e)
        }
    }
}
