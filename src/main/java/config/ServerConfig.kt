package config

import com.cysarex.common.featureflag.RemoteConfigRepo
import com.google.firebase.database.DataSnapshot

/**
 * The app's own servers, as remote config and the realtime database name them: the main server
 * and the alternates the redirect falls back to.
 */
class ServerConfig private constructor() {
    fun baseUrl(): String = RemoteConfigRepo.getSecureServerUrl()

    fun servers(): Set<DataSnapshot> = RemoteConfigRepo.getAlternateServers()

    companion object {
        private val instance = ServerConfig()

        fun current(): ServerConfig = instance
    }
}
