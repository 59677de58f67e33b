/*
 * Retrofit client that uses the caller's URL exactly as given and, when built with
 * addAuthInterceptor true, attaches a Firebase ID token to every request.
 */
package com.cysarex.common.network

import com.cysarex.common.FirebaseAuthToken
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import timber.log.Timber

class GenericRetrofitHelper(
    private val addAuthInterceptor: Boolean = false
) : BaseRetrofitHelper() {

    override fun configureClient(clientBuilder: OkHttpClient.Builder) {
        if (addAuthInterceptor) {
            clientBuilder.addInterceptor(GenericAuthInterceptor())
        }
    }

    class GenericAuthInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val requestBuilder = chain.request().newBuilder()
            var bearerToken: String? = ""
            // runBlocking holds the OkHttp call thread until the token lookup finishes, because
            // intercept must return its Response synchronously.
            runBlocking {
                bearerToken = FirebaseAuthToken.getIdToken(false)
                Timber.i("RetrofitHelper.getInstance: token received")
            }
            requestBuilder.header("Authorization", "Bearer $bearerToken")
            return chain.proceed(requestBuilder.build())
        }
    }

    /**
     * Calling getInstance with a null url throws NullPointerException here.
     */
    override fun resolveBaseUrl(url: String?): String = url!!

}
