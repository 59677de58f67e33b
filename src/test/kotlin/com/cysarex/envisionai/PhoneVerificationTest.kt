/*
 * Tests phone-number verification in LoginActivity against LocalServer, whose smsCodes map the
 * tests read back to learn the code that was issued. Each test signs a user in, turns the feature
 * flags on, calls Start.phone and navigates the nav host to the number entry screen. It then works
 * the views by id on whichever fragment is the nav host's primary navigation fragment. Server
 * answers arrive asynchronously, so waitUntil polls a condition between main-looper runs. tearDown
 * stops Koin and LocalServer after every test, because both are process-wide and would otherwise
 * carry into the next test.
 */
package com.cysarex.envisionai

import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.resources2.ViewIds
import com.cysarex.common.AppSharedPreferencesHelper
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.featureflag.RemoteConfigRepo
import com.cysarex.envisionai.login.phone.HelpBottomSheetFragment
import com.cysarex.envisionai.login.phone.TooManyRequestsFragment
import com.cysarex.envisionai.login.phone.VerifyOtpFragment
import com.google.firebase.auth.FirebaseAuth
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PhoneVerificationTest {

    @After
    fun tearDown() {
        stopKoin()
        LocalServer.stop()
    }

    /** A signed-in user on LoginActivity, sent to the phone screen as the sign-in screen does. */
    private fun openPhoneScreen(): LoginActivity {
        LocalServer.start(0)
        RemoteConfigRepo.updateFeatureFlags(true)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("caller@app.example", "secret-1")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Start.phone(activity)
        // Navigation only takes effect once the main looper runs, so the looper is idled before
        // any view is looked up.
        navHost(activity).navController.navigate(R.id.enterPhoneNumberFragment)
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun navHost(activity: LoginActivity) =
        activity.supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment) as NavHostFragment

    /**
     * This is the screen the nav host currently shows. The !! fails the test if no screen has been
     * set yet.
     */
    private fun screen(activity: LoginActivity): Fragment = navHost(activity).childFragmentManager.primaryNavigationFragment!!

    /**
     * Looks views up in the current screen only. A lookup made before navigation finishes searches
     * the previous screen, and requireView throws if the screen has no view.
     */
    private fun <T : android.view.View> view(activity: LoginActivity, id: Int): T = screen(activity).requireView().findViewById(id)

    /**
     * Each round runs pending main-looper work, then sleeps 20 ms so background replies can post.
     * check throws "timed out" once 30 seconds have passed without the condition holding.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** Submits a number and waits for the code screen to have asked the server for a code. */
    private fun requestCode(activity: LoginActivity): String {
        view<EditText>(activity, R.id.et_phone_number).setText("2025550123")
        view<Button>(activity, R.id.btn_submit).performClick()
        // Both conditions must hold: the code screen is showing, and LocalServer has recorded at
        // least one issued code.
        waitUntil { screen(activity) is VerifyOtpFragment && LocalServer.smsCodes.isNotEmpty() }
        waitUntil { view<Button>(activity, R.id.claic_btn_verify_otp).isEnabled }
        // single() fails if more than one code was issued, so each test requests exactly one.
        return LocalServer.smsCodes.values.single()
    }

    private fun enterCode(activity: LoginActivity, code: String) {
        view<EditText>(activity, R.id.claic_et_otp_value).setText(code)
        view<Button>(activity, R.id.claic_btn_verify_otp).performClick()
        // A re-enabled verify button is the test's sign that the check has finished and its result
        // has been shown.
        waitUntil { view<Button>(activity, R.id.claic_btn_verify_otp).isEnabled }
    }

    /**
     * AlertDialog puts its message in the standard android.R.id.message view.
     */
    private fun Dialog.message() = findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun theSmsCodeVerifiesTheNumberAndOpensTheApp() {
        val activity = openPhoneScreen()
        val code = requestCode(activity)
        // The code screen's text must contain the key under which LocalServer stored the code.
        assertTrue(
            view<TextView>(activity, R.id.claic_tv_content).text.contains(LocalServer.smsCodes.keys.single())
        )
        enterCode(activity, code)

        val success = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.verify_success_desc), success.message())
        // The verified flag is already stored while the success dialog is still open.
        assertTrue(get<SharedPreferencesHelper>(SharedPreferencesHelper::class.java).getBoolean(SharedPreferencesHelper.KEY.IS_PHONE_VERIFIED, false))
        (success as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun aScreenTurnedWhileTheNumberIsCheckedStillOpensTheCodeScreen() {
        LocalServer.start(0)
        RemoteConfigRepo.updateFeatureFlags(true)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("caller@app.example", "secret-1")
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        Start.phone(controller.get())
        navHost(controller.get()).navController.navigate(R.id.enterPhoneNumberFragment)
        ShadowLooper.idleMainLooper()
        view<EditText>(controller.get(), R.id.et_phone_number).setText("2025550123")
        view<Button>(controller.get(), R.id.btn_submit).performClick()
        // The screen turns before the saved number's lookup answers; the new activity opens sign-in over the phone screen.
        controller.recreate()
        // Pressing back leaves sign-in and returns to the phone screen. That screen's lookup,
        // started before the recreate, must still lead on to the code screen.
        controller.get().onBackPressedDispatcher.onBackPressed()
        waitUntil { screen(controller.get()) is VerifyOtpFragment }
    }

    /** A help sheet open while the screen turns closes, as its callback is the old screen's. */
    @Test
    fun aHelpSheetOpenWhileTheScreenTurnsCloses() {
        LocalServer.start(0)
        RemoteConfigRepo.updateFeatureFlags(true)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("caller@app.example", "secret-1")
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        Start.phone(controller.get())
        navHost(controller.get()).navController.navigate(R.id.enterPhoneNumberFragment)
        ShadowLooper.idleMainLooper()
        // The help item is passed straight to the screen's onOptionsItemSelected, so no toolbar is
        // needed to open the sheet.
        screen(controller.get()).onOptionsItemSelected(RoboMenuItem(R.id.action_help))
        ShadowLooper.idleMainLooper()
        controller.recreate()
        ShadowLooper.idleMainLooper()
        // The sheet would live in the nav host's child fragment manager, so its absence there
        // means it closed.
        assertTrue(navHost(controller.get()).childFragmentManager.fragments.none { it is HelpBottomSheetFragment })
    }

    @Test
    fun aWrongCodeIsRefused() {
        val activity = openPhoneScreen()
        val code = requestCode(activity)
        // The guess always differs from the real code: 111111 is sent unless the real code is
        // 111111, in which case 222222 is sent.
        enterCode(activity, if (code == "111111") "222222" else "111111")

        assertEquals(activity.getString(R.string.invalid_code_dialog_text), ShadowDialog.getLatestDialog().message())
        assertTrue(screen(activity) is VerifyOtpFragment)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun threeWrongCodesLeadToTheLimitScreen() {
        val activity = openPhoneScreen()
        val wrong = if (requestCode(activity) == "111111") "222222" else "111111"
        // The first two wrong codes go through enterCode, which waits on the verify button. The
        // third is clicked directly, because the limit screen replaces the code screen and waiting
        // on that button would then fail.
        repeat(2) { enterCode(activity, wrong) }
        view<EditText>(activity, R.id.claic_et_otp_value).setText(wrong)
        view<Button>(activity, R.id.claic_btn_verify_otp).performClick()
        waitUntil { screen(activity) is TooManyRequestsFragment }

        assertEquals(activity.getString(R.string.incorrect_codes), view<TextView>(activity, R.id.tv_title).text.toString())
        // Back from the limit screen starts MainActivity instead of returning to the code screen.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun fiveCodeRequestsIn12HoursAreTheLimit() {
        val activity = openPhoneScreen()
        val prefs = get<AppSharedPreferencesHelper>(AppSharedPreferencesHelper::class.java)
        // A timestamp of now keeps the stored count inside the current window, so the next submit
        // with the counter at 5 hits the limit.
        prefs.putLong(AppSharedPreferencesHelper.KEY.DAILY_OTP_TIMESTAMP, System.currentTimeMillis())
        prefs.putInt(AppSharedPreferencesHelper.KEY.SUBMIT_PHONE_NUMBER_COUNTER, 5)
        view<EditText>(activity, R.id.et_phone_number).setText("2025550123")
        view<Button>(activity, R.id.btn_submit).performClick()
        waitUntil { screen(activity) is TooManyRequestsFragment }

        assertEquals(activity.getString(R.string.attempt_reached), view<TextView>(activity, R.id.tv_title).text.toString())
        // Reaching the limit means no code is requested from LocalServer at all.
        assertTrue(LocalServer.smsCodes.isEmpty())
    }
}
