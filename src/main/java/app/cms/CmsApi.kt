/*
 * Declares the CMS endpoints as Retrofit suspend GET calls, implemented by the proxy that
 * ApiServiceFactory.createService returns. Every method takes a header map from its caller, so any
 * auth headers must be supplied on each call. These methods return parsed bodies rather than
 * Response, so a non-2xx status is thrown as an exception instead of being returned. Responses are
 * turned into the declared types by the Gson converter.
 */
package app.cms

import com.fenromex.app34559.network.response.Categories
import com.fenromex.app34559.network.response.GetAllPagesResponseList
import com.fenromex.app34559.network.response.GetAllPostResponse
import com.fenromex.app34559.network.response.InitApiResponse
import com.fenromex.app34559.network.response.MasterTokenResponse
import com.fenromex.app34559.network.response.Tags
import com.fenromex.app34559.network.response.TagsResponse
import com.fenromex.app34559.network.response.settingsResponse.SettingsResponse
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface CmsApi {

    @GET("master-token")
    suspend fun getMasterToken(
        @HeaderMap headerMap: Map<String, String>
    ): MasterTokenResponse
    @GET("settings")
    suspend fun getSettings(
        @HeaderMap headerMap: Map<String, String>
    ): SettingsResponse

    @GET("get-latest-timestamp")
    suspend fun getLatestTimestamp(
        @HeaderMap headerMap: Map<String, String>
    ): InitApiResponse

    /**
     * The leading slash resolves this path from the host root and drops any path part of BASE_URL.
     * Relative paths such as "pages" are appended to BASE_URL instead.
     */
    @GET("/api/pages/{id}")
    suspend fun getPageById(
        @HeaderMap headerMap: Map<String, String>,
        @Path("id") id: String
    ): GetAllPagesResponseList

    /**
     * Expects a bare JSON array of pages. A wrapping object fails to parse.
     */
    @GET("pages")
    suspend fun getPages(
        @HeaderMap headerMap: Map<String, String>
    ): List<GetAllPagesResponseList>

    /**
     * Also resolves from the host root, and a post parses into the same page type that getPageById
     * uses.
     */
    @GET("/api/posts/{id}")
    suspend fun getPostById(
        @HeaderMap headerMap: Map<String, String>,
        @Path("id") id: String
    ): GetAllPagesResponseList


    @GET("categories")
    suspend fun getCategories(
        @HeaderMap headerMap: Map<String, String>
    ): List<Categories>

    /**
     * Hits the same endpoint as getTagList, but parses the reply as a wrapping TagsResponse
     * object.
     */
    @GET("tags")
    suspend fun getTags(
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap queryData: Map<String, String>
    ): TagsResponse

    /**
     * Parses the same endpoint as a bare JSON array. The query must make the server return that
     * shape.
     */
    @GET("tags")
    suspend fun getTagList(
        @HeaderMap headerMap: Map<String, String?>,
        @QueryMap queryData: Map<String, String?>
    ): List<Tags>

    /**
     * The trailing slash stays in the request URL. Each queryData entry becomes a query parameter.
     */
    @GET("posts/")
    suspend fun getPosts(
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap queryData: Map<String, String>
    ): GetAllPostResponse
}
