package com.cysarex.common.network

import com.cysarex.common.FirebaseAuthToken
import com.cysarex.common.SharedPreferencesHelper
import config.ServerConfig
import app.common.RedirectInterceptor
import ix.s
import ix.v_2
import ix.y_2
import lw.runBlocking
import n10.inject

open class RetrofitHelper : BaseRetrofitHelper(), n10.a_2 {

    private val preferencesLazy: SharedPreferencesHelper by inject()

    override fun configureClient(clientBuilder: v_2.a_2) {
        clientBuilder.a(RetrofitAuthInterceptor())
        val redirectInterceptor = RedirectInterceptor()
        // The redirect interceptor is added only while no closest server is saved.
        if (!preferencesLazy.contains(SharedPreferencesHelper.KEY.CLOSEST_SERVER))
            clientBuilder.a(redirectInterceptor)

    }

    class RetrofitAuthInterceptor : s {
        override fun a(chain: s.a_2): y_2 {
            val requestBuilder = chain.h().h()
            var bearerToken: String? = ""
            runBlocking {
                bearerToken = FirebaseAuthToken.getIdToken2(false)
                t20.a_2.h("RetrofitHelper.getInstance: token received")
            }
            requestBuilder.b("Authorization", "Bearer $bearerToken")
            return chain.b(requestBuilder.a())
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
        t20.a_2.a("RetrofitHelper.getInstance: url: $finalUrl")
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
