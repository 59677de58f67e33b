/*
 * Checks that the running app is signed with the expected certificate and blocks the app when it
 * is not. getPackageSignature reads the first signer, through the signing-certificate API from
 * Android P onward and the older signatures field before that, and returns a Base64 SHA-1 digest.
 * verifySignature trims that value and compares it with ApiKeys.packageSignatureKey(). On a
 * mismatch or a failed read, it reports to analytics, logs, opens LicenseActivity with a block
 * message and finishes the caller.
 */
package com.cysarex.envisionai.util.security

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import com.cysarex.envisionai.util.ApiKeys
import com.cysarex.common.analytics.AnalyticsWrapper
import com.cysarex.envisionai.R
import com.cysarex.envisionai.viewutils.LicenseActivity
import java.security.MessageDigest
import org.koin.core.component.KoinComponent
import timber.log.Timber

object AppSignatureVerify : KoinComponent {

    /**
     * Resolved from Koin only on first use, so the wrapper is looked up only when a check fails.
     */
    private val analyticsLazy = lazy { getKoin().get<AnalyticsWrapper>() }
    private fun getAnalyticsWrapper() = analyticsLazy.value

    // Base64 of the SHA-1 digest of the first signing certificate, or null if none could be read
    private fun getPackageSignature(context: Context): String? {
        try {
            val apkContentsSigners = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val packageInfo = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
                packageInfo.signingInfo.apkContentsSigners
            } else {
                val packageInfo = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                )
                packageInfo.signatures
            }
            val md = MessageDigest.getInstance("SHA1")
            // An empty signer array falls through to return null, the same result as an exception.
            if (apkContentsSigners.isNotEmpty()) {
                val cert = apkContentsSigners[0].toByteArray()
                md.update(cert)
                val publicKey = md.digest()
                // Flag 0 is Base64.DEFAULT, which ends the output with a line break;
                // verifySignature trims it before comparing.
                val hexString = Base64.encodeToString(publicKey, 0)
                Timber.i("getPackageSignature: $hexString")
                return hexString
            }
        } catch (e: Exception) {
            Timber.e(e, "getPackageSignature: ")
        }
        return null
    }

    /**
     * Synchronized on the object, so concurrent checks run one at a time.
     */
    @Synchronized
    fun verifySignature(context: AppCompatActivity): Boolean {
        val packageSignature = getPackageSignature(context)
        if (!packageSignature.isNullOrBlank() &&
            packageSignature.trim() == ApiKeys.packageSignatureKey()
        ) {
            return true
        }
        getAnalyticsWrapper().piracyCheckFail("PackageSignatureCheckFail")
        Timber.e(
            Throwable("PackageSignatureCheckFailed"),
            "doNotAllow: App was not allowed because of PackageSignatureCheckFail. Found PackageSignature $packageSignature"
        )
        // The extras carry resource ids, not resolved values, which LicenseActivity uses to style
        // and fill its block screen.
        val intent = Intent(context, LicenseActivity::class.java)
            .putExtra("colorPrimary", R.color.colorPrimary)
            .putExtra("colorPrimaryDark", R.color.colorPrimaryDark)
            .putExtra("layoutXML", R.layout.layout_app_block_activity)
            .putExtra("content", "Application package signature is invalid. Please remove the app and download it again from the Play Store")
        context.startActivity(intent)
        // The caller is already finishing when false is returned, so callers should not go on with
        // normal startup.
        context.finish()
        return false
    }
}
