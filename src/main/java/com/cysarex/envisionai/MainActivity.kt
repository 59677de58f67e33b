package com.cysarex.envisionai

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import app.binding.MainNavigationBinding
import app.push.review.ReviewLauncher
import app.resources2.InAppAlertDisplay
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.analytics.AnalyticsWrapper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.featureflag.RemoteConfigRepo
import com.cysarex.common.network.Status
import com.cysarex.envisionai.login.SplashActivity
import com.cysarex.envisionai.login.user.UserDataViewModel
import com.cysarex.envisionai.util.AppUpdateFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import config.AppConfig
import hardware.CameraHardware
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.core.scope.Scope

/**
 * The signed-in app: the main navigation graph under a toolbar and the bottom navigation. Deep
 * links in the starting intent open their screen; a forced update covers everything with the
 * update screen.
 */
class MainActivity : AppCompatActivity(), AndroidScopeComponent {

    /** The activity's Koin scope: its screens share what is resolved through it (the TtsHelper). */
    override val scope: Scope by activityScope()

    private lateinit var binding: MainNavigationBinding
    private lateinit var navController: NavController

    val analyticsWrapper: AnalyticsWrapper by lazy(InjectAnalyticsWrapper(this, null, null))
    val mixpanelWrapper: MixpanelWrapper by lazy(InjectMixpanelWrapper(this, null, null))
    private val reviewLauncher: ReviewLauncher by lazy(InjectReviewLauncher(this, null, null))
    private val mainViewModel: MainViewModel by lazy(MainViewModelProvider(this, null, null, null))
    private val userDataViewModel: UserDataViewModel by lazy(UserDataViewModelProvider(this, null, null, null))
    private val sharedPreferencesHelper: SharedPreferencesHelper by inject()

    /** The camera the home screen's analyzers and the torch use, bound to this activity's lifecycle. */
    private val cameraHardware: CameraHardware by inject()

    /**
     * The user's subscription plan status, sent with support requests (call-back, feedback) as
     * "subStatus"; empty until the billing join sets it.
     */
    var planStatus: String = ""

    /** The signed-in user's document has been read (UserFirestoreRepo's user model). */
    val isUserModelLoaded: Boolean
        get() = userDataViewModel.getUserModelResult().value?.status == Status.SUCCESS

    /**
     * Paired with Envision Glasses: pairing keeps the glasses' BLE key and marks the user a glass
     * user, unpairing blanks the key and unmarks them (glassessettings).
     */
    val isGlassUser: Boolean
        get() = sharedPreferencesHelper.getString(SharedPreferencesHelper.KEY.SHARED_KEY_BLE, "").isNotBlank()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (FirebaseAuth.getInstance().currentUser == null) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        cameraHardware.bind(this)
        binding = MainNavigationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
        binding.bottomNavigation.setupWithNavController(navController)

        userDataViewModel.refreshUserModel()
        mainViewModel.updateRemoteConfigFlags()
        mainViewModel.updateFirestoreUserDataConsentFlagIfUnavailable()
        if (isUpdateRequired()) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.contentFrame, AppUpdateFragment())
                .commit()
        }
        handleShowUi(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.data != null) navController.handleDeepLink(intent)
        handleShowUi(intent)
    }

    override fun onResume() {
        super.onResume()
        FirebaseInAppMessaging.getInstance().setMessageDisplayComponent(InAppAlertDisplay(this, mixpanelWrapper))
    }

    private fun handleShowUi(intent: Intent) {
        if (intent.getStringExtra("showUi") == "appReview") showAppReview()
    }

    /** Remote config asks for an update when the newest version is not this one. */
    private fun isUpdateRequired(): Boolean {
        val newVersionName = RemoteConfigRepo.getNewVersionName()
        return RemoteConfigRepo.getForceUpdateProduction() && newVersionName.isNotBlank() &&
            newVersionName != AppConfig.getInstance().versionName()
    }

    fun showAppReview() = reviewLauncher.launchReviewFlow(this)

    /** The update screen hides the app's own navigation while it shows. */
    fun onUpdateScreenResumed() {
        binding.toolbar.visibility = View.GONE
        binding.bottomNavigation.visibility = View.GONE
    }

    /** Starts the app again from its launcher, as after an update. */
    fun restartApp() {
        startActivity(
            Intent(this, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }
}
