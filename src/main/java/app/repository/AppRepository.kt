/*
 * Every public call goes through safeApiCall, which runs the Retrofit call on Dispatchers.IO and
 * turns its outcome into an ApiResult. getToken sends only the client credentials. Every other
 * call adds a bearer token through headers, and headers falls back to AppGlobals.masterToken. So a
 * call passed NO_MASTER_TOKEN can authenticate only once AppGlobals.masterToken holds a token.
 */
package app.repository

import app.cms.ApiResult
import app.cms.CmsApi
import app.common.AppGlobals
import app.constants.AppConstants
import com.fenromex.app34559.network.response.Categories
import com.fenromex.app34559.network.response.ErrorBody
import com.fenromex.app34559.network.response.GetAllPagesResponseList
import com.fenromex.app34559.network.response.GetAllPostResponse
import com.fenromex.app34559.network.response.InitApiResponse
import com.fenromex.app34559.network.response.MasterTokenResponse
import com.fenromex.app34559.network.response.Tags
import com.fenromex.app34559.network.response.TagsResponse
import com.fenromex.app34559.network.response.settingsResponse.SettingsResponse
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * The CMS calls the screens make. Each answers an ApiResult: Success with the body, or Failure
 * (a network error, or the HTTP status with the error body the server sent).
 */
class AppRepository(private val apiService: CmsApi) {

    /**
     * Uses clientHeaders, not headers, so this request carries no Authorization entry.
     */
    suspend fun getToken(): ApiResult<MasterTokenResponse> =
        safeApiCall { apiService.getMasterToken(clientHeaders()) }

    suspend fun getSettings(masterToken: String): ApiResult<SettingsResponse> =
        safeApiCall { apiService.getSettings(headers(masterToken)) }

    suspend fun getInitApi(token: String): ApiResult<InitApiResponse> =
        safeApiCall { apiService.getLatestTimestamp(headers(token)) }

    suspend fun getAllCategories(token: String): ApiResult<List<Categories>> =
        safeApiCall { apiService.getCategories(headers(token)) }

    suspend fun getAllPages(token: String): ApiResult<List<GetAllPagesResponseList>> =
        safeApiCall { apiService.getPages(headers(token)) }

    suspend fun getAllTagsSearch(token: String, query: Map<String, String>): ApiResult<List<Tags>> =
        safeApiCall { apiService.getTagList(headers(token), query) }

    suspend fun getPagesDetails(token: String, id: String): ApiResult<GetAllPagesResponseList> =
        safeApiCall { apiService.getPageById(headers(token), id) }

    suspend fun getPostDetails(token: String, id: String): ApiResult<GetAllPagesResponseList> =
        safeApiCall { apiService.getPostById(headers(token), id) }

    suspend fun getAllPosts(token: String, query: Map<String, String>): ApiResult<GetAllPostResponse> =
        safeApiCall { apiService.getPosts(headers(token), query) }

    suspend fun getTags(token: String, query: Map<String, String>): ApiResult<TagsResponse> =
        safeApiCall { apiService.getTags(headers(token), query) }

    /**
     * The credentials are read from AppGlobals on every call, so a change there applies from the
     * next request on.
     */
    private fun clientHeaders(): HashMap<String, String> = hashMapOf(
        "client_id" to AppGlobals.clientId,
        "client_secret" to AppGlobals.clientSecret,
        "Accept" to "application/json",
    )

    /** Without a master token of its own (empty or NO_MASTER_TOKEN), a call uses the stored one. */
    private fun headers(token: String): HashMap<String, String> {
        // A real token wins. For example, a token of abc is sent as Bearer abc, while
        // NO_MASTER_TOKEN sends whatever AppGlobals.masterToken holds.
        val masterToken = if (token.isEmpty() || token == AppConstants.NO_MASTER_TOKEN) AppGlobals.masterToken else token
        // clientHeaders builds a fresh map on every call, so adding Authorization here never
        // changes the headers getToken sends.
        return clientHeaders().apply { put("Authorization", "Bearer $masterToken") }
    }

    private suspend fun <T> safeApiCall(call: suspend () -> T): ApiResult<T> =
        withContext(Dispatchers.IO) {
            try {
                // call() runs inside the try, so the HttpException and IOException that Retrofit
                // throws are caught. Any other exception reaches the caller.
                ApiResult.Success(call())
            } catch (e: HttpException) {
                // A missing or unparsable error body gives a null errorBody instead of a second
                // exception.
                val errorBody = try {
                    Gson().fromJson(e.response()?.errorBody()?.string(), ErrorBody::class.java)
                } catch (parseError: Exception) {
                    null
                }
                // The first argument is false here and true below. It separates HTTP errors, which
                // carry a status code, from network failures.
                ApiResult.Failure(false, e.code(), errorBody)
            } catch (e: IOException) {
                // IOException covers connection failures and timeouts. There is no status code or
                // body to report.
                ApiResult.Failure(true, null, null)
            }
        }
}
