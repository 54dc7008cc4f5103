/*
 * Builds the Retrofit ApiService that Koin serves as a singleton. It runs on an OkHttpClient with
 * 60-second timeouts, a network interceptor that sets the RapidAPI key header and a body-level
 * logger. Retrofit wraps that client with Gson conversion and the coroutine call adapter against
 * BuildConfig.API_URL.
 */
package app.branorio.footballtips.di

import app.branorio.footballtips.BuildConfig
import app.branorio.footballtips.data.api.ApiService
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

val smartNetworkModule: Module = module {

    // Built once per Koin container; createSmartWebService below instead makes a new client and
    // Retrofit on every call, sharing nothing with this instance.
    single<ApiService> { getSmartRetrofit(createSmartOkHttpClient()).create(ApiService::class.java) }
    single { providerCookieManager() }
}

fun getHttpLoggingInterceptor(): HttpLoggingInterceptor {
    val logger = HttpLoggingInterceptor()
    logger.level = HttpLoggingInterceptor.Level.BODY
    return logger
}

fun createSmartRequestInterceptor(): Interceptor {
    return Interceptor { chain ->
        val original = chain.request()
        val requestBuilder = original
            .newBuilder()
            .header("X-RapidAPI-Key", "YOUR_RAPIDAPI_KEY")
        val request = requestBuilder.build()
        // The API key is kept out of the log
        val loggedHeaders = request.headers.newBuilder().removeAll("X-RapidAPI-Key").build()
        Timber.d("SmartService Interceptor Header > \n${loggedHeaders}")
        chain.proceed(request)
    }
}

fun providerCookieManager(): CookieManager {
    val cookieManager = CookieManager()
    // ACCEPT_ALL lets this manager store cookies from any host.
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
    return cookieManager
}

fun createSmartOkHttpClient(): OkHttpClient {
    val builder = OkHttpClient.Builder()
        .connectTimeout(60L, TimeUnit.SECONDS)
        .writeTimeout(60L, TimeUnit.SECONDS)
        .readTimeout(60L, TimeUnit.SECONDS)
        .addNetworkInterceptor(createSmartRequestInterceptor())

    // Added as an application interceptor, so it logs the request before the network interceptor
    // adds the key header; BODY level also logs full response bodies.
    builder.addInterceptor(getHttpLoggingInterceptor())
    return builder.build()
}

fun getSmartRetrofit(okHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(BuildConfig.API_URL)
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

inline fun <reified T> createSmartWebService(): T {
    val retrofit = getSmartRetrofit(createSmartOkHttpClient())
    return retrofit.create(T::class.java)
}
