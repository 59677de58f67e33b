/*
 * Hosts the login navigation flow and ends by opening MainActivity, whichever way phone
 * verification finishes. onCreate inflates the login graph, sets up the toolbar as the action bar,
 * shows an optional dialog chosen by the "dialogType" extra, then navigates to the login or
 * welcome screen depending on a stored walkthrough flag. Fragments in the flow can call the public
 * helpers to toggle the progress image, the app bar and analytics setup. The in-app message
 * display is registered in onResume and cleared in onPause.
 */
package com.cysarex.envisionai

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.preference.PreferenceManager

import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.analytics.AnalyticsWrapper
import com.cysarex.common.analytics.MixpanelWrapper

import app.resources2.DialogHelper
import app.resources2.InAppAlertDisplay
import app.NavigationIds
import app.StringIds
import app.resources2.ViewIds
import app.binding.FragmentHostBinding
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import app.push.review.AnalyticsUtils

import org.koin.android.ext.android.inject
import verification.PhoneVerificationResultInterface

class LoginActivity : AppCompatActivity(), PhoneVerificationResultInterface {
    private lateinit var binding: FragmentHostBinding

    private lateinit var navController: NavController
    private var walkthroughShown = false
    private val auth = FirebaseAuth.getInstance()
    /**
     * Built with this activity during field initialisation, before onCreate runs.
     */
    private val dialogHelper = DialogHelper(this)
    /**
     * Both wrappers are resolved lazily from Koin on first access, which needs the graph started
     * in EnvisionApplication.
     */
    val mixpanel: MixpanelWrapper by inject()
    private val analytics: AnalyticsWrapper by inject()

    /**
     * Does nothing when no user is signed in; otherwise, after the reload finishes, a successful
     * reload shows the welcome toast with the display name or an empty string, and a failed one
     * shows the generic message.
     */
    private fun reloadUser() {
        auth.currentUser?.reload()?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val user = auth.currentUser
                val name = user?.displayName
                Toast.makeText(this, resources.getString(StringIds.welcome_back, name ?: ""), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, resources.getString(StringIds.generic_login_msg), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun trackLogin(uid: String?, email: String?, displayName: String?) {
        // Passes the user details and both analytics wrappers to the shared setup helper.
        AnalyticsUtils.instance.setupAnalytics(uid, email, displayName, analytics, mixpanel)
    }

    fun setProgressVisible(visible: Boolean) {
        binding.imageView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setAppBarVisible(visible: Boolean) {
        if (visible) supportActionBar?.show() else supportActionBar?.hide()
    }

    /** Signing in ends in the main app, whichever way the phone verification ends. */
    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onPhoneVerificationExit() = openMain()

    override fun onVerificationClosed() = openMain()

    override fun onTooManyRequestsDismissed() = openMain()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentHostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navHostFragment = supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment) as NavHostFragment
        // The login graph is inflated by hand and assigned, rather than declared in the layout,
        // before the action bar is tied to it.
        val navGraph = navHostFragment.navController.navInflater.inflate(NavigationIds.login_flow)

        navController = navHostFragment.navController
        navController.graph = navGraph

        val graph = navController.graph
        // Only the graph's start destination is treated as top level, so every other screen shows
        // an Up arrow.
        val appBarConfiguration = AppBarConfiguration(graph)
        findViewById<Toolbar>(ViewIds.toolbar).apply {
            title = ""
            // The toolbar must be the support action bar before setupActionBarWithNavController,
            // which drives supportActionBar.
            setSupportActionBar(this)
        }
        setupActionBarWithNavController(navController, appBarConfiguration)
        // A missing preference defaults to true, so the login screen is chosen unless the flag was
        // saved as false.
        walkthroughShown = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("walkthroughShown", true)
        val stringExtra = intent.getStringExtra("dialogType")
        // A null or unknown extra shows no dialog; "loggedInUser" reloads the user from the dialog
        // callback.
        when (stringExtra) {
            "loggedInUser" -> dialogHelper.showAlternateCallbackDialog { reloadUser() }
            "deviceIdCheckFail" -> dialogHelper.showNoticeDialog()
        }

        if (walkthroughShown) {
            // Either target is pushed on top of the graph's start destination.
            navController.navigate(ViewIds.loginFragment)
        } else {
            navController.navigate(ViewIds.welcomeFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // A fresh display is built and registered on every resume, after onPause cleared the
        // previous one.
        val inAppUpdateListener = InAppAlertDisplay(this, mixpanel)
        FirebaseInAppMessaging.getInstance().setMessageDisplayComponent(inAppUpdateListener)
    }

    override fun onPause() {
        // The display registered in onResume is removed here and registered again on the next resume.
        FirebaseInAppMessaging.getInstance().clearDisplayListener()
        super.onPause()
    }
}
