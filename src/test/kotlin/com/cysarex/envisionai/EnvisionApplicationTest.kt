/*
 * Checks what EnvisionApplication sets up at start, which Robolectric creates before each test:
 * Firebase Performance collection enabled, AppLog errors reaching the Crashlytics logs while info
 * does not, and dark_mode seeded from the night qualifier but kept once stored.
 */
package com.cysarex.envisionai

import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import logging.AppLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class EnvisionApplicationTest {

    /**
     * Getters, so each use fetches the application as it is now.
     */
    private val app get() = ApplicationProvider.getApplicationContext<EnvisionApplication>()
    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Starting the application starts Koin, and Koin refuses a second start, so it is stopped
     * after each test and before the restart below.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun startResolvesModulesAndReportsErrorsOnly() {
        assertTrue(FirebasePerformance.getInstance().isPerformanceCollectionEnabled)

        AppLog.info("info stays local")
        AppLog.error("error is reported")
        val logs = FirebaseCrashlytics.getInstance().logs
        assertTrue(logs.contains("error is reported"))
        assertFalse(logs.contains("info stays local"))
    }

    @Test
    @Config(qualifiers = "night")
    fun nightModeIsStoredAndAStoredChoiceKept() {
        assertEquals(true, preferences.all["dark_mode"])

        // commit() writes synchronously, so the stored false is there before onCreate runs again.
        preferences.edit().putBoolean("dark_mode", false).commit()
        stopKoin()
        app.onCreate()
        // The stored choice survives the restart although the night qualifier still applies.
        assertEquals(false, preferences.all["dark_mode"])
    }
}
