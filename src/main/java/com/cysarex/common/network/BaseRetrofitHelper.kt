package com.cysarex.common.network

import com.squareup.moshi.Moshi
import ix.v_2
import okhttp3.logging.HttpLoggingInterceptor
import q20.j0_2
import r20.a_2
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import `in`.b_2

/**
 * Base class for Retrofit clients.
 *
 * Subclasses implement [resolveBaseUrl] and [configureClient].
 */
abstract class BaseRetrofitHelper {

    companion object

    class NetworkLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            t20.a_2.a("RetrofitHelper.log: $message")

        }
    }

    private var retrofit: j0_2? = null

    // Hook for subclasses to customize HTTP client (e.g., add interceptors)
    abstract fun configureClient(clientBuilder: v_2.a_2)

    // Hook for subclasses to decide base URL resolution
    abstract fun resolveBaseUrl(url: String?): String

    /**
     * Every call builds a new client and Retrofit instance, and the last one built replaces the
     * stored one.
     */
    fun getInstance(
        url: String? = null,
        moshi: Moshi = Moshi.Builder().c(b_2()).d()
    ): j0_2? {
        // Locks on RetrofitHelper's class, so all subclasses, GenericRetrofitHelper included,
        // build one at a time.
        synchronized(RetrofitHelper::class.java) {
            val loggingInterceptor = HttpLoggingInterceptor(NetworkLogger())
                .apply {
                    d(HttpLoggingInterceptor.Level.HEADERS)
                    // Keep the bearer token out of the header logs
                    redactHeader("Authorization")
                }

            val clientBuilder = v_2.a_2()
                .a(loggingInterceptor)
                .d(60, TimeUnit.SECONDS)
                .I(300L, TimeUnit.SECONDS)
                .J(300, TimeUnit.SECONDS)

            // Subclass interceptors are added after the logging interceptor.
            configureClient(clientBuilder)
            val client = clientBuilder.b()

            // If resolveBaseUrl throws, the stored instance keeps its previous value.
            val baseUrl = resolveBaseUrl(url)

            retrofit = j0_2.b_2()
                .c(baseUrl)
                .f(client)
                .a(a_2.f(moshi))
                .d()

            return retrofit
        }
    }

    fun getErrorMessage(e: Exception): String? {
        // Other HTTP codes and all other exceptions give null.
        return when {
            e is HttpException && e.code() == 401 ->
                "Looks like you are using a cracked version of the app. Please consider installing genuine version of the app from Play Store."

            e is HttpException && e.code() == 404 ->
                "Error connecting to server"

            // SocketTimeoutException is itself an InterruptedIOException, so any interrupted I/O
            // gets this message.
            e is SocketTimeoutException || e is InterruptedIOException ->
                "Error uploading image"

            e is UnknownHostException ->
                "Error connecting to server"

            else -> null
        }

    }
}
