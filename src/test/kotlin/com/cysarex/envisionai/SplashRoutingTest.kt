/*
 * Tests where SplashActivity routes the user. launch builds SplashActivity with an ACTION_MAIN
 * intent carrying the given string extras, and returns the activity with the first intent it
 * started. Without a signed-in user, the splash opens LoginActivity. With one, it opens
 * MainActivity and turns push payload extras into either a deep-link Uri or a showUi extra. The
 * last test checks that the package-name and signature checks fail in this environment, and that a
 * failure opens LicenseActivity with an explanatory text.
 */
package com.cysarex.envisionai

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.cysarex.envisionai.login.SplashActivity
import com.cysarex.envisionai.util.security.AppSignatureVerify
import com.cysarex.envisionai.util.security.PackageNameVerify
import com.cysarex.envisionai.viewutils.LicenseActivity
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {

    @After
    fun tearDown() = stopKoin()

    private fun signIn() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
    }

    private fun launch(extras: Map<String, String> = emptyMap()): Pair<SplashActivity, Intent> {
        val intent = Intent(Intent.ACTION_MAIN)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // nextStartedActivity removes the intent it returns, so later calls see the following
        // started intent.
        return splash to shadowOf(splash).nextStartedActivity
    }

    @Test
    fun withoutUserTheLoginFlowOpens() {
        val (splash, next) = launch()
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun signedInUserReachesMainActivity() {
        signIn()
        val (_, next) = launch()
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals(null, next.data)
    }

    @Test
    fun pushPayloadsBecomeDeepLinksOrExtras() {
        signIn()
        assertEquals(
            Uri.parse("envision-app://feedback"),
            launch(mapOf("destination" to "feedback", "campaign" to "spring")).second.data
        )
        assertEquals(
            Uri.parse("envision-app://ssid=HomeNet&apn=com.cysarex.envisionai"),
            launch(mapOf("destination" to "connectToWifi", "value" to "HomeNet")).second.data
        )
        assertEquals("appReview", launch(mapOf("destination" to "requestReview")).second.getStringExtra("showUi"))
        // With audioURL present, a feedback destination becomes the yearInReview link instead.
        assertEquals(
            Uri.parse("envision-app://yearInReview"),
            launch(mapOf("destination" to "feedback", "audioURL" to "x")).second.data
        )
    }

    @Test
    fun aWebLinkPushOpensMainOnceThenTheLink() {
        signIn()
        // For a web link, the first started intent carries the link itself, the second opens
        // MainActivity and no third follows.
        val (splash, link) = launch(mapOf("destination" to "https://www.example.com/news"))
        assertEquals(Uri.parse("https://www.example.com/news"), link.data)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun failedLicenceChecksShowTheBlockScreen() {
        val host = Robolectric.buildActivity(LicenseActivity::class.java).setup().get()
        // A failed check starts LicenseActivity from the host activity and finishes the host.
        assertFalse(PackageNameVerify.verifyPackageName(host))
        val blocked = shadowOf(host).nextStartedActivity
        assertEquals(LicenseActivity::class.java.name, blocked.component?.className)
        assertTrue(host.isFinishing)

        // Feeding the started intent into a new LicenseActivity shows the text a blocked user
        // would read.
        val screen = Robolectric.buildActivity(LicenseActivity::class.java, blocked).setup().get()
        assertTrue(
            screen.findViewById<TextView>(R.id.license_content).text.startsWith("Application package name is invalid")
        )

        val other = Robolectric.buildActivity(LicenseActivity::class.java).setup().get()
        assertFalse(AppSignatureVerify.verifySignature(other))
        // A signature failure carries its message in the "content" extra.
        assertTrue(shadowOf(other).nextStartedActivity.getStringExtra("content")!!.contains("signature is invalid"))
    }
}
