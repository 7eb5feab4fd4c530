package app.cms

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The signed-in user's API (UserAppApi) on the same server as the CMS API.
 */
object AdminInterface {
    fun getApiService(): UserAppApi =
        Retrofit.Builder()
            .baseUrl(ApiServiceFactory.BASE_URL)
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(UserAppApi::class.java)
}
