/*
 * Supplies pages of tags to the Paging library, 100 at a time, keyed by a 1-based page number.
 * Each load writes skip and limit into the shared queryMap and calls getTags with the
 * CmsSettingsManager master token. The result is converted to TagsResponse, and each non-null
 * entry becomes a Category with just a name and an id. A network failure on the first page calls
 * the SplashListener's onNetworkError, and every failure or exception becomes LoadResult.Error.
 */
package com.fenromex.app34559.ui.adapters

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.listeners.SplashListener
import app.cms.ApiResult
import app.cms.CmsSettingsManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenromex.app34559.network.response.TagsResponse
import app.logging.AppLogger
import app.pagelist.Category
import app.repository.AppRepository

class TagspagingSource(private val apiService: AppRepository,
                       private val queryMap: HashMap<String, String>,private val callback: SplashListener) :
    PagingSource<Int, Category>() {

    override fun getRefreshKey(state: PagingState<Int, Category>): Int? {

        AppLogger.log("CustomApp", "In refresh Listener")

        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Category> {
        return try {
            val page = params.key ?: 1
            // Creates the settings singleton if it is missing, so the instance!! read below
            // can't hit null.
            if (CmsSettingsManager.instance == null)
                CmsSettingsManager.instance = CmsSettingsManager()
            val pageSize = 100 // Define your page size as needed
            val masterToken = CmsSettingsManager.instance!!.masterToken
            // For example, page 2 gives skip (2-1)*100 = 100 and limit 100, both written into the
            // caller's map.
            queryMap["skip"] = ((page-1)*pageSize).toString()
            queryMap["limit"] = pageSize.toString()
            val prevKey = if (page == 1) null else page - 1
            // A null masterToken makes the !! throw, which the catch below returns as
            // LoadResult.Error.
            when (val apiResult = apiService.getTags(masterToken!!, queryMap)) {
                is ApiResult.Success -> {

                    val gson = Gson()
                    // Round-trips the result through JSON so it can be read as a typed
                    // TagsResponse.
                    val pagesValue = gson.toJson(apiResult.value)
                    val collectionType =
                        object : TypeToken<TagsResponse?>() {}.type
                    val response: TagsResponse =
                        gson.fromJson(pagesValue, collectionType)
                    var nextKey: Int? = null
                    val tagList: MutableList<Category> = ArrayList()
                    val loadedTags: MutableList<Category> = ArrayList()

                    if (response.tagsList != null) {

                        for (index in response.tagsList.indices) {
                            val tags = response.tagsList[index]
                            val tagsModel: Category = Category()
                            // Null entries are skipped, so the page can hold fewer tags than the
                            // server sent.
                            if (tags != null) {
                                tagsModel.name =tags.name
                                tagsModel.id =tags.id
                              loadedTags.add(tagsModel)
                            }

                        }
                    }
                    if (response?.tagsList != null && response.tagsList.isNotEmpty()) {
                        // If the returned list size is less than the requested limit, indicate no more data
                        nextKey = if (response.tagsList.size < pageSize) null else (page + 1)
                        tagList.addAll(loadedTags)
                    } else {
                        // If no data is returned, indicate the end of the list
                        nextKey = null
                    }
                    LoadResult.Page(tagList, prevKey, nextKey)

                }

                is ApiResult.Failure -> {
                    // Only a network error on the first page calls the listener.
                    if (apiResult.isNetworkError&&page==1) {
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
