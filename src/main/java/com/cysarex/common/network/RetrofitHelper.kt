package com.cysarex.common.network

import com.cysarex.common.FirebaseAuthToken
import com.cysarex.common.SharedPreferencesHelper
import config.ServerConfig
import app.common.RedirectInterceptor
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import timber.log.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class RetrofitHelper : BaseRetrofitHelper(), KoinComponent {

    private val preferencesLazy: SharedPreferencesHelper by inject()

    override fun configureClient(clientBuilder: OkHttpClient.Builder) {
        clientBuilder.addInterceptor(RetrofitAuthInterceptor())
        val redirectInterceptor = RedirectInterceptor()
        // The redirect interceptor is added only while no closest server is saved.
        if (!preferencesLazy.contains(SharedPreferencesHelper.KEY.CLOSEST_SERVER))
            clientBuilder.addInterceptor(redirectInterceptor)

    }

    class RetrofitAuthInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val requestBuilder = chain.request().newBuilder()
            var bearerToken: String? = ""
            runBlocking {
                bearerToken = FirebaseAuthToken.getIdToken(false)
                Timber.i("RetrofitHelper.getInstance: token received")
            }
            requestBuilder.header("Authorization", "Bearer $bearerToken")
            return chain.proceed(requestBuilder.build())
        }
    }

    override fun resolveBaseUrl(url: String?): String {
        // A null or empty URL falls back to the saved closest server, then to the configured base
        // URL.
        val baseUrl = if (url.isNullOrEmpty()) {
            getServerUrl()
        } else {
            url
        }
        val finalUrl =
            (baseUrl.takeIf { !it.isNullOrEmpty() } ?: ServerConfig.current().baseUrl()) + PingChecker.getApiPath()
        Timber.d("RetrofitHelper.getInstance: url: $finalUrl")
        return finalUrl
    }

    /**
     * Open so that subclasses can take the server URL from elsewhere.
     */
    protected open fun getServerUrl(): String? {
        val defaultServerUrl = ServerConfig.current().baseUrl()

        return if (preferencesLazy.contains(SharedPreferencesHelper.KEY.CLOSEST_SERVER))
            preferencesLazy.getString(SharedPreferencesHelper.KEY.CLOSEST_SERVER, defaultServerUrl)
        else defaultServerUrl
    }
}
