/*
 * Fetches app data through an AppRepository and hands each result to the UI through its own
 * LiveData field. Each fetch method starts a coroutine in viewModelScope and assigns the
 * repository's ApiResult to the matching field. Two Pager flows build post and tag paging sources
 * from the shared headers map and the listener. Both flows are cached in viewModelScope, so
 * collectors share the loaded pages until the view model is cleared. setListener must run before
 * either flow is first collected.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.cms.ApiResult
import app.listeners.SplashListener
import app.repository.AppRepository
import com.fenromex.app34559.network.response.Categories
import com.fenromex.app34559.network.response.GetAllPagesResponseList
import com.fenromex.app34559.network.response.InitApiResponse
import com.fenromex.app34559.network.response.MasterTokenResponse
import com.fenromex.app34559.network.response.Tags
import com.fenromex.app34559.network.response.settingsResponse.SettingsResponse
import com.fenromex.app34559.ui.adapters.PostPagingSource
import com.fenromex.app34559.ui.adapters.TagspagingSource
import kotlinx.coroutines.launch

class SplashViewModel(val repository: AppRepository) : ViewModel() {
    val tokenResult = MutableLiveData<ApiResult<MasterTokenResponse>>()
    val settingsResult = MutableLiveData<ApiResult<SettingsResponse>>()
    val initApiResult = MutableLiveData<ApiResult<InitApiResponse>>()
    val postsPagingResult = MutableLiveData<PagingData<GetAllPagesResponseList>>()
    val tagsPagingResult = MutableLiveData<PagingData<Tags>>()
    val postDetailsResult = MutableLiveData<ApiResult<GetAllPagesResponseList>>()
    val allPagesResult = MutableLiveData<ApiResult<List<GetAllPagesResponseList>>>()
    val pageDetailsResult = MutableLiveData<ApiResult<GetAllPagesResponseList>>()
    val categoriesResult = MutableLiveData<ApiResult<List<Categories>>>()
    val tagsResult = MutableLiveData<ApiResult<List<Tags>>>()
    val tagsSearchResult = MutableLiveData<ApiResult<List<Tags>>>()
    private var listener: SplashListener? = null
    /**
     * The pager factories read this property each time they build a source, so assigning a new map
     * only affects sources created afterwards.
     */
    var headers=HashMap<String,String>()

    val postsFlow = Pager(
        PagingConfig(pageSize = 2)
    ) {
        // Throws NullPointerException if setListener has not been called by the time this source
        // is created, which happens on first collection and on every refresh.
        PostPagingSource(repository,headers,listener!!)
    }.flow.cachedIn(viewModelScope)
    /**
     * Follows the same rules as postsFlow: pages of 2, with the listener required at source
     * creation.
     */
    val tagsFlow = Pager(
        PagingConfig(pageSize = 2)
    ) {
        TagspagingSource(repository,headers,listener!!)
    }.flow.cachedIn(viewModelScope)


    fun getSettings(masterToken: String) {
        viewModelScope.launch {
            // Each call launches its own coroutine, so when calls overlap, the result that
            // finishes last is the one left in the LiveData.
            settingsResult.value = repository.getSettings(masterToken)
        }
    }

    fun getToken() {
        viewModelScope.launch {
            tokenResult.value = repository.getToken()
        }
    }
    fun getAllCategories(token: String) {
        viewModelScope.launch {
            categoriesResult.value = repository.getAllCategories(token)
        }
    }
    fun getAllPages(token: String) {
        viewModelScope.launch {
            allPagesResult.value = repository.getAllPages(token)
        }
    }
    fun getAllTagsSearch(token: String,tagsQuery:Map<String, String>) {
        viewModelScope.launch {
            tagsSearchResult.value = repository.getAllTagsSearch(token,tagsQuery)
        }
    }
    fun getInitApi(token: String) {
        viewModelScope.launch {
            initApiResult.value = repository.getInitApi(token)
        }
    }
    fun getPagesDetails(token: String,id:String) {
        viewModelScope.launch {
            pageDetailsResult.value = repository.getPagesDetails(token,id)
        }
    }
    fun getPostDetails(token: String,id:String) {
        viewModelScope.launch {
            postDetailsResult.value = repository.getPostDetails(token,id)
        }
    }
    /**
     * Set this before postsFlow or tagsFlow is collected, since their factories dereference it.
     */
    fun setListener(listener: SplashListener) {
        this.listener = listener
    }
}
