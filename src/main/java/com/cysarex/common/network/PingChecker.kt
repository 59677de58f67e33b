/*
 * Picks the fastest server by timing one test request to each configured server and keeping the
 * lowest latency. The winner is saved as an https URL under CLOSEST_SERVER and returned;
 * RetrofitHelper reads that key and appends API_PATH.
 */
package com.cysarex.common.network

import app.resource.TestApi
import com.cysarex.common.SharedPreferencesHelper
import config.ServerConfig
import okhttp3.HttpUrl
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class PingChecker : KoinComponent {

    companion object {
        private const val API_PATH: String = "/api/apps/4HJ2/"
        fun getApiPath(): String = API_PATH
    }

    private val preferencesHelper: SharedPreferencesHelper by inject()

    private fun pingServers(): String? {
        try {
            // Keyed by latency, so the first entry of the sorted map is the fastest server
            val map = HashMap<Long, String>()
            for (server in ServerConfig.current().servers()) {
                val serverIp = server.value as String
                try {
                    // Two servers with equal latency share a key, so the later one replaces the
                    // earlier; a server whose request throws is skipped.
                    map[measureLatency("https://$serverIp/acme$API_PATH")] = serverIp
                } catch (e: Exception) {
                    Timber.e(e, "PingChecker.launchPingRequest: server:$serverIp")
                }
            }
            Timber.i("PingChecker.launchPingRequest: map:$map")
            val sortedMap = map.toSortedMap()
            Timber.d("PingChecker.launchPingRequest: sortedMap:$sortedMap")
            // With no reachable server the map is empty, firstKey throws NoSuchElementException,
            // and the outer catch returns null without saving anything.
            saveClosestServer(sortedMap.getValue(sortedMap.firstKey()))
            return sortedMap.getValue(sortedMap.firstKey())
        } catch (e: Exception) {
            Timber.e(e, "PingChecker.launchPingRequest: ")
            return null
        }
    }

    // Time between sending the request and receiving the response
    private fun measureLatency(url: String): Long {
        val retrofit = GenericRetrofitHelper().getInstance(url)
        val response = retrofit?.create(TestApi::class.java)?.testGet()?.execute()
        // Uses OkHttp's send and receive timestamps, e.g. sent at 1000 and received at 1180 gives
        // 180 ms; a null response yields 0.
        val start = response?.raw()?.sentRequestAtMillis ?: 0L
        val end = response?.raw()?.receivedResponseAtMillis ?: 0L
        return end - start

    }

    private fun saveClosestServer(url: String) {
        val baseUrl = HttpUrl.Builder().scheme("https").host(url).addPathSegment("acme").build()
        preferencesHelper.putString(SharedPreferencesHelper.KEY.CLOSEST_SERVER, baseUrl.toString())
    }

    fun getClosestServer(): String? {
        return pingServers()
    }
}
