package app.viewmodel

import retrofit2.Response
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.cms.UserAppApi
import app.listeners.PagingListener
import app.paging.LogoutPagingSource
import app.session.SessionStore
import com.fenromex.app34559.network.response.LogOutResponse
import kotlinx.coroutines.launch

class AdminViewModel(val api: UserAppApi) : ViewModel() {
    var listener: PagingListener? = null
var searchText = ""
    private var source: LogoutPagingSource? = null
    val pagingFlow = Pager(
        PagingConfig(pageSize = LogoutPagingSource.PAGE_SIZE)
    ) {
        // The factory runs for every new paging source, reading searchText and listener at that point,
        // so both must be set before pagingFlow is first collected.
        LogoutPagingSource(api,searchText!!,listener!!).also { source = it }
    }.flow.cachedIn(viewModelScope)

    /** Loads the apps again from the first page, with the admin token now held. */
    fun onGetAdminToken() {
        source?.invalidate()
    }

    val pagingResult = MutableLiveData<Any>()
    val logoutResult = MutableLiveData<Response<LogOutResponse>>()
    fun logoutService() {
        viewModelScope.launch {
            val headers = HashMap<String, String>()
            headers["Authorization"] = "Bearer " + SessionStore.token
            headers["key"] = "YOUR_API_KEY"
            headers["Content-Type"] = "application/json"
            headers["X-App-Device-Type"] = "android"
            // viewModelScope runs on the main dispatcher, so assigning value directly is allowed
            // here.
            logoutResult.value = api.logout(headers)
        }

    }
}
