/*
 * Checks MainActivity under Robolectric with a signed-in user: a deep link, the device check on a
 * trial, and the forced-update screen. Before each test, signIn creates an account in the
 * in-memory FirebaseAuth stub, which also signs it in. publishNewestVersion writes the newest
 * version into the app_config_flags document and waits until RemoteConfigRepo reports it. tearDown
 * publishes an empty version so the next test starts without one, then stops Koin.
 */
package com.cysarex.envisionai

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.cysarex.common.featureflag.RemoteConfigRepo
import com.cysarex.common.firebase.user.UserFirestoreRepo
import com.cysarex.envisionai.login.SplashActivity
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun signIn() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        publishNewestVersion("")
        stopKoin()
    }

    /** What the app_config_flags document says, in the database RemoteConfigRepo reads. */
    private fun publishNewestVersion(version: String) {
        UserFirestoreRepo.firestore.collection("app_config_flags").document("android")
            .set(mapOf("forceUpdateProduction" to true, "newVersionName" to version))
        // The version is not read back straight after this call. The loop below polls every 20 ms,
        // for at most 30 s, and if the deadline passes first, the assertEquals fails with the last
        // value it read.
        RemoteConfigRepo.updateFeatureFlags(true)
        val deadline = System.currentTimeMillis() + 30_000
        while (RemoteConfigRepo.getNewVersionName() != version && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals(version, RemoteConfigRepo.getNewVersionName())
    }

    private fun start(intent: Intent = Intent()) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    @Test
    fun deepLinkOpensItsScreen() {
        val main = start(Intent(Intent.ACTION_VIEW, Uri.parse("envision-app://feedback")))
        ShadowLooper.idleMainLooper()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.feedbackTypeSelectionFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun aDeviceWhoseTrialAnotherAccountHoldsSendsTheUserToSignInWithTheNotice() {
        // reader@app.example's trial is on this device: its own device passes.
        val auth = FirebaseAuth.getInstance()
        UserFirestoreRepo.firestore.collection("users").document(auth.uid!!)
            .set(mapOf("email" to "reader@app.example", "trial" to mapOf("deviceId" to "device-1")))
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val own = start()
        ShadowLooper.idleMainLooper()
        assertFalse(own.isFinishing)

        // Creating a second account signs it in in place of the first. No user document is written
        // for it, and device-1's trial still sits in reader's document.
        auth.createUserWithEmailAndPassword("second@app.example", "secret-2")
        ShadowLooper.idleMainLooper()
        val second = start()
        ShadowLooper.idleMainLooper()
        assertTrue(second.isFinishing)
        // MainActivity finishes and starts LoginActivity with dialogType deviceIdCheckFail;
        // building that intent shows a dialog whose message is noticeMessage.
        val login = shadowOf(second).nextStartedActivity
        assertEquals("deviceIdCheckFail", login.getStringExtra("dialogType"))
        val notice = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        assertEquals(notice.getString(R.string.noticeMessage),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun forcedUpdateCoversTheAppAndItsButtonsWork() {
        publishNewestVersion("9.9.9")
        val main = start()
        ShadowLooper.idleMainLooper()
        // Publishing 3.0.0 gives no update screen (see thisVersionNeedsNoUpdate), while 9.9.9
        // does, with 3.0.0 named in messageText and the bottom navigation hidden.
        assertTrue(main.findViewById<TextView>(R.id.messageText).text.contains("3.0.0"))
        assertEquals(View.GONE, main.findViewById<View>(R.id.bottomNavigation).visibility)

        main.findViewById<Button>(R.id.primaryButton).performClick()
        // The primary button opens the store's details page for com.cysarex.envisionai, and the
        // secondary one restarts the app at SplashActivity.
        assertEquals(Uri.parse("market://details?id=com.cysarex.envisionai"), shadowOf(main).nextStartedActivity.data)
        main.findViewById<Button>(R.id.secondaryButton).performClick()
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component?.className)
        // Bit test: passes only if FLAG_ACTIVITY_CLEAR_TASK is among the restart intent's flags.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun thisVersionNeedsNoUpdate() {
        publishNewestVersion("3.0.0")
        val main = start()
        ShadowLooper.idleMainLooper()
        assertEquals(null, main.findViewById<TextView>(R.id.messageText))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottomNavigation).visibility)
    }
}
