package config

import android.content.Context
import com.cysarex.envisionai.EnvisionApplication

/** Facts about this build of the app. */
class AppConfig private constructor(private val context: Context) {

    fun versionName(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    /** Zap Scan is hidden where remote config hides it (the home screen reads the same flag). */
    fun isZapScanHidden(): Boolean = com.cysarex.common.featureflag.RemoteConfigRepo.getHideZapvision()

    companion object {
        @JvmStatic
        fun getInstance() = AppConfig(EnvisionApplication.APP_CONTEXT)
    }
}
