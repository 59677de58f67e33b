/*
 * Builds a new Retrofit client on each getInstance call. A shared OkHttp builder gets header
 * logging and fixed timeouts, the subclass adds its own interceptors through configureClient and
 * picks the base URL through resolveBaseUrl, and Moshi converts JSON. getErrorMessage separately
 * turns common network exceptions into user-facing text, or null when none fits.
 */
package com.cysarex.common.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

/**
 * Base class for Retrofit clients.
 *
 * Subclasses implement [resolveBaseUrl] and [configureClient].
 */
abstract class BaseRetrofitHelper {

    companion object

    /**
     * Sends each OkHttp log line to Timber at debug level with a fixed prefix.
     */
    class NetworkLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            Timber.d("RetrofitHelper.log: $message")

        }
    }

    /**
     * Holds the client from the latest getInstance call; each call replaces it with a newly built
     * one.
     */
    private var retrofit: Retrofit? = null

    // Hook for subclasses to customize HTTP client (e.g., add interceptors)
    abstract fun configureClient(clientBuilder: OkHttpClient.Builder)

    // Hook for subclasses to decide base URL resolution
    abstract fun resolveBaseUrl(url: String?): String

    /**
     * The default Moshi adds KotlinJsonAdapterFactory so Kotlin classes are mapped by reflection;
     * a new Moshi is built whenever the argument is left out.
     */
    fun getInstance(
        url: String? = null,
        moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    ): Retrofit? {
        // The lock is the class object, so getInstance calls on any instance of any subclass run
        // one at a time.
        synchronized(BaseRetrofitHelper::class.java) {
            val loggingInterceptor = HttpLoggingInterceptor(NetworkLogger())
                .apply {
                    level = HttpLoggingInterceptor.Level.HEADERS
                    // Keep the bearer token out of the header logs
                    redactHeader("Authorization")
                }

            // Logging is added before configureClient runs, so it sees requests before subclass
            // interceptors change them; reads and writes may take five times the connect limit.
            val clientBuilder = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(300L, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)

            configureClient(clientBuilder)
            val client = clientBuilder.build()

            val baseUrl = resolveBaseUrl(url)

            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()

            return retrofit
        }
    }

    /**
     * Any other HTTP status, such as 500, or any other exception gives null, so the caller must
     * choose a fallback.
     */
    fun getErrorMessage(e: Exception): String? {
        return when {
            e is HttpException && e.code() == 401 ->
                "Looks like you are using a cracked version of the app. Please consider installing genuine version of the app from Play Store."

            e is HttpException && e.code() == 404 ->
                "Error connecting to server"

            e is SocketTimeoutException || e is InterruptedIOException ->
                "Error uploading image"

            e is UnknownHostException ->
                "Error connecting to server"

            else -> null
        }

    }
}
