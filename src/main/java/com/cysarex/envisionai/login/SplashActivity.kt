/*
 * Launch screen that prepares app-wide state before anything else runs. It refreshes remote
 * feature flags, registers the current Firebase user with analytics and applies the saved
 * dark-mode choice. It then hands the launch intent's extras to the push-notification handler,
 * which also receives the activity itself. The first launch and any later intent delivered to the
 * running activity go through the same onNewIntent path.
 */
package com.cysarex.envisionai.login

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.analytics.AnalyticsWrapper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.featureflag.RemoteConfigRepo
import logging.AppLog
import org.koin.android.ext.android.inject
import app.push.review.AnalyticsUtils
import app.push.review.PushNotificationHandler
import com.cysarex.envisionai.R

class SplashActivity : AppCompatActivity() {

    private val firebaseAuth = FirebaseAuth.getInstance()
    private val analyticsWrapper: AnalyticsWrapper
            by inject()
    private val mixpanelWrapper: MixpanelWrapper
            by inject()

    /**
     * Any of these three values may be null when no user is signed in, and they are passed on as
     * they are.
     */
    private fun identifyUser() {
        val user_uid = firebaseAuth.currentUser?.uid
        val user_email = firebaseAuth.currentUser?.email
        val user_name = firebaseAuth.currentUser?.displayName
        AnalyticsUtils.instance.setupAnalytics(
            user_uid,
            user_email,
            user_name,
            analyticsWrapper,
            mixpanelWrapper
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.info("SplashActivity.onCreate: ")
        setContentView(R.layout.activity_splash)
        RemoteConfigRepo.updateFeatureFlags(true)
        identifyUser()
        val darkThemePreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Reads the "dark_mode" key from default shared preferences and falls back to light mode
        // when the key was never set.
        val useDarkTheme = darkThemePreferences.getBoolean("dark_mode", false)
        if (useDarkTheme) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES) else AppCompatDelegate.setDefaultNightMode(
            AppCompatDelegate.MODE_NIGHT_NO
        )

        val intent = intent
        // Handle incoming push notifications
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AppLog.debug("SplashActivity.onNewIntent: start")
        // setIntent keeps getIntent() pointing at the newest intent, because Android does not
        // replace it when onNewIntent is delivered.
        setIntent(intent)
        val bundle = intent.extras
        AppLog.debug("SplashActivity.onNewIntent: handling push notification")

        PushNotificationHandler(true, mixpanelWrapper)
            .also {
                it.logBundle(bundle, "SplashActivity")
                it.handleBundle(bundle, this)
            }
    }

    override fun onStart() {
        AppLog.info("SplashActivity.onStart: ")
        super.onStart()
    }
}
