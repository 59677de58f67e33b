/*
 * Runs MainActivity under Robolectric against LocalServer holding one ZapVision product, with the
 * camera fed a generated picture of QR codes. setUp clears recorded speech, signs up a user with
 * data-sharing consent, registers the product under its URL with two entries (Ingredients with
 * child rows, Recycling with a link) and turns the feature flags on, waiting until ZapVision is no
 * longer hidden. showCodes writes the picture and points the envision.camera.image property at it,
 * and scan builds the activity and taps the "Scan ZapVision code" item. The tests check that the
 * product name is spoken, that an unknown code beside the known one speaks nothing first, and that
 * the product pages show its text and act on entry taps.
 */
package com.cysarex.envisionai

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.featureflag.RemoteConfigRepo
import com.google.firebase.auth.FirebaseAuth
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import localserver.LocalServer
import localserver.LocalServer.ZapInfo
import localserver.LocalServer.ZapProduct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import java.awt.image.BufferedImage
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Start.Tts::class, Start.Jpeg::class])
class ZapvisionTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Used both as a QR payload and as the zapProducts key, so scanning this code finds the
     * product.
     */
    private val oatDrink = "https://zap.example/p/oat-drink"

    @Before
    fun setUp() {
        // Registers the default locale and US English as available languages for the shadowed
        // TextToSpeech.
        listOf(Locale.getDefault(), Locale.US).forEach(ShadowTextToSpeech::addLanguageAvailability)
        // Cleared before each test so speech left from an earlier test cannot satisfy this test's
        // waits.
        Start.Tts.spoken.clear()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("zap@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
        GlobalContext.get().get<SharedPreferencesHelper>()
            .putBoolean(SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT, true)
        LocalServer.start(0)
        LocalServer.zapProducts[oatDrink] = ZapProduct(
            "Oat drink", "Organic oat drink, one litre",
            listOf(
                ZapInfo("Ingredients", children = listOf(ZapInfo("Oats", "10 %"), ZapInfo("Water", "90 %"))),
                ZapInfo("Recycling", url = "https://zap.example/recycling"),
            ),
        )
        RemoteConfigRepo.updateFeatureFlags(true)
        // The flag update completes asynchronously, so the test polls until ZapVision is no longer
        // hidden.
        waitUntil { !RemoteConfigRepo.getHideZapvision() }
    }

    @After
    fun tearDown() {
        // Cleared so a picture set by one test is not scanned by the next.
        System.clearProperty("envision.camera.image")
        LocalServer.stop()
        stopKoin()
    }

    /**
     * Fails with check ("timed out") as soon as the deadline passes, and each round advances the
     * main looper 20 ms so delayed tasks fall due; the default limit is 30 seconds.
     */
    private fun waitUntil(millis: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** A picture of QR codes side by side, one for each payload. */
    private fun showCodes(vararg payloads: String) {
        // Each code gets a 420 by 420 tile side by side: two payloads give an 840 by 420 picture,
        // with payload i starting at x = i * 420.
        val picture = BufferedImage(420 * payloads.size, 420, BufferedImage.TYPE_INT_RGB)
        payloads.forEachIndexed { i, payload ->
            val code = MultiFormatWriter().encode(payload, BarcodeFormat.QR_CODE, 420, 420)
            // Set matrix bits become black pixels and clear bits white.
            for (x in 0 until 420) for (y in 0 until 420) picture.setRGB(i * 420 + x, y, if (code[x, y]) 0 else 0xFFFFFF)
        }
        // The file name carries the code count, so one-code and two-code pictures go to separate
        // files under target/.
        val file = File("target/zap-code-${payloads.size}.png").absoluteFile.also { ImageIO.write(picture, "png", it) }
        System.setProperty("envision.camera.image", file.path)
    }

    private fun scan(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitForIdle()
        // Scrolling first brings the item on screen so the click reaches it.
        compose.onNodeWithText("Scan ZapVision code").performScrollTo().performClick()
        return activity
    }

    @Test
    fun aScannedCodeSpeaksItsProduct() {
        showCodes(oatDrink)
        scan()
        waitUntil { "Oat drink" in Start.Tts.spoken }
    }

    @Test
    fun anUnknownCodeBesideAKnownOneIsLeftOut() {
        // The unknown code takes the left tile and the known product the right.
        showCodes("https://zap.example/p/unknown", oatDrink)
        scan()
        waitUntil { Start.Tts.spoken.isNotEmpty() }
        // The first spoken text being the product name shows nothing was said for the unknown code
        // before it.
        assertEquals("Oat drink", Start.Tts.spoken.first())
    }

    @Test
    fun theProductPagesShowTheProductAndOpenItsEntries() {
        showCodes(oatDrink)
        val activity = scan()
        waitUntil { "Oat drink" in Start.Tts.spoken }
        // The result shows its Info button while the product is said (540 ms), then the next frame puts the screen back to scanning.
        repeat(15) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(20) }
        compose.onNodeWithContentDescription("Info").performClick()
        ShadowLooper.idleMainLooper()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.zapvisionProductInfoFragment, nav.currentDestination?.id)
        assertEquals("Oat drink", activity.findViewById<TextView>(R.id.zapProductTitle).text.toString())
        assertEquals("Organic oat drink, one litre", activity.findViewById<TextView>(R.id.zapProductDescription).text.toString())

        val entries = activity.findViewById<RecyclerView>(R.id.zapInfoList)
        // Child 1 is the Recycling entry; having a url, its tap starts an ACTION_VIEW intent
        // instead of navigating.
        entries.getChildAt(1).performClick()
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(Uri.parse("https://zap.example/recycling"), link.data)

        // Child 0 is Ingredients; having children, its tap moves to the detail screen listing
        // them.
        entries.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.zapvisionProductDetailFragment, nav.currentDestination?.id)
        val children = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Collects each visible row's title in order and expects the two children in the order
        // they were registered.
        val rows = (0 until children.childCount).map { children.getChildAt(it).findViewById<TextView>(R.id.barcodeTitleText).text.toString() }
        assertEquals(listOf("Oats", "Water"), rows)
    }
}
