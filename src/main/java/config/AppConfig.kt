package config

import android.content.Context
import com.cysarex.envisionai.EnvisionApplication

/** Facts about this build of the app. */
class AppConfig private constructor(private val context: Context) {

    fun versionName(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    companion object {
        @JvmStatic
        fun getInstance() = AppConfig(EnvisionApplication.APP_CONTEXT)
    }
}
