package com.cysarex.common.network

import com.cysarex.common.FirebaseAuthToken
import ix.s
import ix.v_2
import ix.y_2
import lw.runBlocking

/**
 * The URL is used exactly as given, and a null URL throws.
 */
class GenericRetrofitHelper(
    private val addAuthInterceptor: Boolean = false
) : BaseRetrofitHelper() {

    /**
     * The auth interceptor is added only when requested at construction, so by default this class
     * sends no Authorization header.
     */
    override fun configureClient(clientBuilder: v_2.a_2) {
        if (addAuthInterceptor) {
            clientBuilder.a(GenericAuthInterceptor())
        }
    }

    class GenericAuthInterceptor : s {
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

    override fun resolveBaseUrl(url: String?): String = url!!

}
