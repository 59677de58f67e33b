/*
 * Turns a push payload, given as a Bundle or a string map, into analytics and navigation.
 * handleBundle or handleMap copies the keys into the instance fields and reports an open event to
 * Mixpanel. route then picks a target from those fields. Every target goes through handleLaunch,
 * which restarts into the main or login screen when built for a notification, or else navigates
 * inside the current activity. The fields are never reset, so on a reused instance a payload that
 * lacks a key keeps the previous value.
 */
package app.push.review

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import androidx.navigation.Navigation
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.envisionai.LoginActivity
import com.cysarex.envisionai.MainActivity
import com.cysarex.envisionai.R
import app.common.LinkOpener
import logging.AppLog

public class PushNotificationHandler(private val isNotification: Boolean, private val mixpanelWrapper: MixpanelWrapper) {
    private val auth: FirebaseAuth

    /**
     * A non-blank redirect takes priority over destination in route.
     */
    private var redirectUrl: String = ""

    /**
     * Defaults of None are sent as they stand in the analytics event.
     */
    private var destination: String = "None"

    private var campaign: String = "None"

    private var language: String = "None"

    private var `value`: String = ""

    init {
        this.auth = FirebaseAuth.getInstance()
    }

    /**
     * With isNotification, a signed-in user gets MainActivity with the given extras and URI, while
     * a signed-out user is sent to login and both are dropped; otherwise bundle is unused, and a
     * non-blank url is navigated to as a deep link in the current nav host only when signed in.
     */
    private fun handleLaunch(bundle: Bundle?, url: String?, activity: Activity): Unit {
        val isUserLoggedIn = auth.getCurrentUser() != null
        AppLog.log(
            "FirebaseMessageHandler.appLaunch: isNotification:" + this.isNotification +
                " isUserLoggedIn:" + isUserLoggedIn
        )

        if (this.isNotification) {
            when (isUserLoggedIn) {
                true -> openMain(bundle, url, activity)
                else -> openLogin(activity)
            }
        } else {
            if (isUserLoggedIn && !url.isNullOrBlank()) {
                val navController = Navigation.findNavController(activity, R.id.nav_host_fragment)
                val uri = Uri.parse(url)
                navController.navigate(uri)
            }
        }
    }

    private fun trackOpen(campaign: String, language: String, destination: String): Unit {
        val map = mapOf(
            "campaign" to campaign,
            "language" to language,
            "destination" to destination
        )
        mixpanelWrapper.trackWithProperties(
            eventName = "Push Notification Open",
            properties = map
        )
    }

    private fun openUrl(url: String, activity: Activity): Unit {
        LinkOpener.openInCustomTab(activity, url)
    }

    private fun route(activity: Activity): Unit {
        if (this.redirectUrl.isNotBlank()) {
            // The app is launched first, and the link is then opened in a custom tab from the same
            // activity.
            handleLaunch(null, null, activity)
            openUrl(redirectUrl, activity)
        } else {
            // Listed names become a scheme URI with the name as host; connectToWifi puts value
            // into an ssid parameter; requestReview passes a showUi extra instead of a URI.
            when (this.destination) {
                "requestACall", "addAlly", "checkSubscriptions", "aboutEnvision", "speechSettings",
                "feedback", "teachNewFaces", "editFav", "colorDetectionSettings", "yearInReview",
                "accountDetailsSettings" -> handleLaunch(
                    bundle = null,
                    url = "envision-app://" + destination, activity
                )
                "connectToWifi" -> handleLaunch(
                    bundle = null,
                    url = "envision-app://ssid=" + value + "&apn=com.cysarex.envisionai",
                    activity
                )
                "requestReview" -> {
                    val bundle: Bundle = Bundle()
                    bundle.putString("showUi", "appReview")
                    handleLaunch(bundle, null, activity)
                }
                "whatsnew" -> {
                    handleLaunch(null, null, activity)
                    val urlString = activity.getString(R.string.whatnew_url)
                    openUrl(urlString, activity)
                }
                else -> {
                    handleLaunch(null, null, activity)
                    // open link to website if valid
                    if (Patterns.WEB_URL.matcher(destination).matches()) {
                        openUrl(destination, activity)
                    }
                }
            }
        }
    }

    /**
     * Starts login and finishes the current activity, so going back does not return to it.
     */
    private fun openLogin(activity: Activity): Unit {
        val baseContext = activity.getBaseContext()
        val klass = LoginActivity::class.java
        val intent = Intent(baseContext, klass)
        activity.startActivity(intent)
        activity.finish()
    }

    private fun openMain(
        bundle: Bundle?,
        url: String?,
        activity: Activity,
    ): Unit {
        val baseContext = activity.getBaseContext()
        val klass = MainActivity::class.java
        val intent = Intent(baseContext, klass)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        if (url != null) {
            intent.data = Uri.parse(url)
        }
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Logs each key and value of the bundle under the className prefix; a null bundle logs
     * nothing.
     */
    public fun logBundle(bundle: Bundle?, className: String): Unit {
        if (bundle != null) {
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                AppLog.log(className + " Key: " + key + " Value: " + value)
            }
        }
    }

    public fun logMap(map: Map<String, String>, className: String): Unit {
        for (key in map.keys) {
            val value = map.get(key)
            AppLog.log(className + " Key: " + key + " Value: " + value)
        }
    }

    /**
     * A null bundle launches without tracking or routing; otherwise an audioURL key overrides any
     * destination read just before it.
     */
    public fun handleBundle(bundle: Bundle?, activityContext: Activity): Unit {
        if (bundle == null) {
            handleLaunch(null, null, activityContext)
        } else {
            val containsRedirectUrl = bundle.containsKey("redirectToURL")
            if (containsRedirectUrl) {
                this.redirectUrl = bundle.getString("redirectToURL") ?: ""
            }
            if (bundle.containsKey("destination")) {
                this.destination = bundle.getString("destination") ?: "None"
                this.value = bundle.getString("value") ?: ""
            }
            if (bundle.containsKey("audioURL")) {
                this.destination = "yearInReview"
                mixpanelWrapper.track("Year in Review 2022 received")
            }

            this.campaign = bundle.getString("campaign") ?: "None"
            this.language = bundle.getString("language") ?: "None"
            trackOpen(this.campaign, this.language, this.destination)

            route(activityContext)
        }
    }

    /**
     * Same flow as handleBundle for a string map, without the null case or the audioURL override.
     */
    public fun handleMap(map: Map<String, String>, activityContext: Activity): Unit {
        if (map.containsKey("redirectToURL")) {
            this.redirectUrl = map["redirectToURL"] ?: ""
        }
        if (map.containsKey("destination")) {
            this.destination = map["destination"] ?: "None"
            this.value = map["value"] ?: ""
        }

        this.campaign = map["campaign"] ?: "None"
        this.language = map["language"] ?: "None"
        trackOpen(this.campaign, this.language, this.destination)

        route(activityContext)
    }

    public companion object
}
