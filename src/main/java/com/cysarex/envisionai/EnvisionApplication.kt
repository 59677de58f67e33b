/*
 * Starts the app process: it stores a global context, then sets up Firebase, performance
 * collection, crash reporting and the logging tree, Koin dependency injection, network time and
 * date-time zone data. On the first run it also seeds the dark_mode preference from the system
 * night mode. Network time is requested in the background and its outcome is only logged by
 * TrueTimeObserver.
 */
package com.cysarex.envisionai

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.util.Log

import androidx.preference.PreferenceManager

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.instacart.library.truetime.TrueTimeRx
import com.cysarex.envisionai.util.getAllModules

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.logger.Level

import com.jakewharton.threetenabp.AndroidThreeTen
import flags.AppFlags
import org.koin.core.context.startKoin
import logging.AppLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import com.google.firebase.perf.FirebasePerformance
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import java.util.Date

class EnvisionApplication : Application() {

    companion object {
        /**
         * Set at the start of onCreate, so reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var APP_CONTEXT: Context
    }

    private lateinit var defaultSharedPreferences: SharedPreferences

    override fun onCreate() {
        super.onCreate()

        APP_CONTEXT = this
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        // The default FirebaseApp is created before the Performance and Crashlytics getInstance
        // calls below, which depend on it.
        FirebaseApp.initializeApp(this)

        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(AppFlags.performanceEnabled())

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        // From here on, DEBUG and ERROR log calls also reach Crashlytics.
        AppLog.plant(CrashlyticsTree())

        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@EnvisionApplication)

            // Koin starts after logging is planted, so any ERROR-level Koin messages go through
            // the Android logger.
            modules(getAllModules())
        }

        try {
            initTrueTime()
        } catch (e: Exception) {
            AppLog.error("EnvisionApplication.onCreate: TrueTimeIssue")
        }

        AndroidThreeTen.init(this)

        // The preference is written only when the key is missing; if the night flag is undefined
        // nothing is saved and the check runs again on the next start.
        if (!defaultSharedPreferences.contains("dark_mode")) {
            val nightModeFlags: Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            AppLog.info("onCreate: nightModeFlag $nightModeFlags")
            when (nightModeFlags) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    defaultSharedPreferences.edit().putBoolean("dark_mode", true).apply()
                }
                Configuration.UI_MODE_NIGHT_NO -> {
                    defaultSharedPreferences.edit().putBoolean("dark_mode", false).apply()
                }
            }
        } else {
            // Returns false if the stored value is missing, though the key is known to exist here.
            val darkMode = defaultSharedPreferences.getBoolean("dark_mode", false)
            AppLog.info("onCreate: Found dark_mode $darkMode")
        }
    }

    private fun initTrueTime() {
        // Replaces the global RxJava error handler for the whole process; any undeliverable Rx
        // error is then only logged with a fixed message.
        RxJavaPlugins.setErrorHandler { AppLog.error("RxJavaPluginHandler") }
        try {
            // The network request runs on the io scheduler, is cached in shared preferences,
            // retries up to 20 times, and delivers its date or error to TrueTimeObserver on the
            // main thread.
            val subscription: DisposableSingleObserver<Date> = TrueTimeRx.build().withConnectionTimeout(31428)
                .withRetryCount(20)
                .withSharedPreferencesCache(this)
                .withLoggingEnabled(false)
                .initializeRx("time.apple.com")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(TrueTimeObserver())
        } catch (t: Exception) {
            AppLog.error("EnvisionApplication.initTrueTime: ")
        }
    }

    /** A tree which logs important information for crash reporting.  */
    private class CrashlyticsTree : AppLog.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Other priorities such as INFO and WARN are dropped; for the two kept, the message is
            // logged and any throwable is also recorded as an exception.
            if (priority == Log.DEBUG || priority == Log.ERROR) {

                FirebaseCrashlytics.getInstance().log(message)

                if (t != null) {
                    FirebaseCrashlytics.getInstance().recordException(t)
                }
            }
        }
    }
}
