/*
 * Declares the user-account POST calls for listing a user's apps and logging out. Both return
 * Retrofit Response objects, so callers check the status code themselves instead of catching
 * exceptions.
 */
package app.cms

import com.fenromex.app34559.network.models.AllAppsModel
import com.fenromex.app34559.network.response.AllAppsResponse
import com.fenromex.app34559.network.response.LogOutResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface UserAppApi {
    @POST("user/user-app")
    suspend fun getUserApps(
        @HeaderMap headerMap: Map<String, String>,
        @Body requestBody: AllAppsModel
    ): Response<AllAppsResponse>

    @POST("user/logout")
    suspend fun logout(
        @HeaderMap headerMap: Map<String, String>,
    ): Response<LogOutResponse>
}
