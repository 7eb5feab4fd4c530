/*
 * Builds the Retrofit implementation of CmsApi from AppConfig. Kotlin runs the init block and
 * property initializers in declaration order, so the configured environment is applied before
 * BASE_URL is read. Each createService call builds a new OkHttpClient with body logging outside
 * live, Sentry reporting of failed statuses and 30-second timeouts. It then adds a Gson converter
 * and returns a new proxy.
 */
package app.cms

import app.config.AppConfig
import app.env.EnvironmentHelper
import com.google.gson.Gson
import io.sentry.HttpStatusCodeRange
import io.sentry.android.okhttp.SentryOkHttpInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiServiceFactory {
    init {
        EnvironmentHelper.applyEnvironment(AppConfig.environment)
    }

    val BASE_URL = AppConfig.baseUrl

    fun createService(): CmsApi {
        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)

        val client = OkHttpClient.Builder()

        val loggingInterceptor = HttpLoggingInterceptor()
        // Any environment other than exactly "live" logs full request and response bodies.
        if (AppConfig.environment != "live")
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        else
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        client.addInterceptor(loggingInterceptor)

        // Report responses with status 400 and above to Sentry
        val sentryInterceptor = SentryOkHttpInterceptor(
            captureFailedRequests = true,
            failedRequestStatusCodes = listOf(HttpStatusCodeRange(400, 599))
        )
        // Application interceptors run in the order they are added, so logging sees each request
        // before the Sentry interceptor does.
        client.addInterceptor(sentryInterceptor)

        client.connectTimeout(30, TimeUnit.SECONDS)
        client.readTimeout(30, TimeUnit.SECONDS)

        retrofit.client(client.build())


        val gson = Gson()

        // GsonConverterFactory for JSON deserialization
        retrofit.addConverterFactory(GsonConverterFactory.create(gson))


        // No client or service is cached, so every call produces its own connection pool and
        // proxy.
        return retrofit.build()
            .create(CmsApi::class.java)
    }
}
