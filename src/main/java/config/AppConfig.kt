package config

import android.content.Context
import com.cysarex.envisionai.EnvisionApplication

/** Facts about this build of the app. */
class AppConfig private constructor(private val context: Context) {

    fun versionName(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    /** Zap Scan is hidden where remote config hides it (the home screen reads the same flag). */
    fun isZapScanHidden(): Boolean = com.cysarex.common.featureflag.RemoteConfigRepo.getHideZapvision()

    /** Installed from Google Play. */
    fun isGooglePlayStoreBuild(): Boolean =
        context.packageManager.getInstallerPackageName(context.packageName) == "com.android.vending"

    fun getLocalizedDonationURLWithAnchor(): String = context.getString(com.cysarex.envisionai.R.string.donation_url)

    companion object {
        @JvmStatic
        fun getInstance() = AppConfig(EnvisionApplication.APP_CONTEXT)
    }
}
