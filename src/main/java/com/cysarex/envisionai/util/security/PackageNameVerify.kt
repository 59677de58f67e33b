/*
 * Blocks the app when its package name differs from ApiKeys.packageNameKey(). On a match it
 * returns true with no side effects. Otherwise it reports the failure to analytics, logs an error,
 * opens LicenseActivity with a block message and finishes the calling activity.
 */
package com.cysarex.envisionai.util.security

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.cysarex.envisionai.util.ApiKeys
import com.cysarex.common.analytics.AnalyticsWrapper
import com.cysarex.envisionai.R
import com.cysarex.envisionai.viewutils.LicenseActivity
import org.koin.core.component.KoinComponent
import timber.log.Timber

object PackageNameVerify : KoinComponent {

    /**
     * Looked up from Koin only when first needed, which happens only on the failure path.
     */
    private val analyticsLazy = lazy { getKoin().get<AnalyticsWrapper>() }
    private fun getAnalyticsWrapper() = analyticsLazy.value

    @Synchronized
    fun verifyPackageName(context: AppCompatActivity): Boolean {
        if (context.packageName == ApiKeys.packageNameKey()) {
            return true
        } else {
            getAnalyticsWrapper().piracyCheckFail("PackageNameCheckFail")
            Timber.e(
                Throwable("PackageNameCheckFailed"),
                "doNotAllow: App was not allowed because of PackageNameCheckFail. Found PackageName ${context.packageName}"
            )
            val intent = Intent(context, LicenseActivity::class.java)
                .putExtra("colorPrimary", R.color.colorPrimary)
                .putExtra("colorPrimaryDark", R.color.colorPrimaryDark)
                .putExtra("layoutXML", R.layout.layout_app_block_activity)
                .putExtra("content", "Application package name is invalid. Please remove the app and download it again from the Play Store")
            context.startActivity(intent)
            // The block screen is started before the caller is finished, and false tells the
            // caller to stop its own setup.
            context.finish()
            return false
        }
    }
}
