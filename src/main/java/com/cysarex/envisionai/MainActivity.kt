package com.cysarex.envisionai

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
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
import com.cysarex.envisionai.capture.text.document.reader.DocumentReaderFragment
import com.cysarex.envisionai.capture.text.document.reader.InjectAnalyticsWrapper
import com.cysarex.envisionai.capture.text.document.reader.InjectMixpanelWrapper
import com.cysarex.envisionai.login.SplashActivity
import com.cysarex.envisionai.login.user.UserDataViewModel
import billing.getActiveEntitlement
import com.cysarex.common.firebase.user.UserFirestoreRepo
import com.cysarex.envisionai.billing.billingrepo.BillingClientLifecycle
import com.cysarex.envisionai.billing.billingrepo.RevenueCatRepo
import com.cysarex.envisionai.util.ApiKeys
import com.cysarex.envisionai.util.AppUpdateFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import config.AppConfig
import hardware.CameraHardware
import il.PlanUtils
import java.util.Date
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.core.scope.Scope
import timber.log.Timber

/**
 * The signed-in app: the main navigation graph under a toolbar and the bottom navigation. Deep
 * links in the starting intent open their screen; a forced update covers everything with the
 * update screen. It configures billing (RevenueCat with the key from the native key library, and
 * Play Billing's client for its lifetime) and keeps what RevenueCat tells of the user.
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

    /** Play Billing's client, connected while this activity exists. */
    private val billingClientLifecycle: BillingClientLifecycle by inject()

    /**
     * The user's subscription plan status, sent with support requests (call-back, feedback) as
     * "subStatus": the plan of the entitlement RevenueCat reports active ("monthly", "annual",
     * "lifetime"), empty while there is none or RevenueCat has not answered.
     */
    var planStatus: String = ""
        private set

    /** Whether Play Billing on this device holds the purchase of the active entitlement's product. */
    private var playBillingVerified = false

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
        lifecycle.addObserver(billingClientLifecycle)
        configureBilling()
        binding = MainNavigationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
        binding.bottomNavigation.setupWithNavController(navController)

        // The user document holds the trial data that the status label and the purchase tracking read.
        userDataViewModel.refreshUserModel()
        // A trial is one a device: a device id that another account's trial holds sends the user
        // back to sign-in with the notice (LoginActivity's dialogType).
        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)?.let { deviceId ->
            userDataViewModel.checkDeviceId(deviceId) { passed -> if (passed == false) onDeviceIdCheckFailed() }
        }
        mainViewModel.updateRemoteConfigFlags()
        mainViewModel.updateFirestoreUserDataConsentFlagIfUnavailable()
        if (isUpdateRequired()) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.contentFrame, AppUpdateFragment())
                .commit()
        }
        if (savedInstanceState == null) handleShowUi(intent)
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

    override fun onPause() {
        FirebaseInAppMessaging.getInstance().clearDisplayListener()
        super.onPause()
    }

    private fun onDeviceIdCheckFailed() {
        startActivity(Intent(this, LoginActivity::class.java).putExtra("dialogType", "deviceIdCheckFail"))
        finish()
    }

    /** A picked document (PickDocumentAction, code 1001) or image (PickImageAction, code 1002) opens in the document reader. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (resultCode != RESULT_OK || uri == null) return
        if (requestCode == 1001) {
            lifecycleScope.launch { launchDocumentReader(this@MainActivity, DocumentReaderFragment.DocumentReaderMode.FILE, navController, uri.toString(), false) }
        }
        if (requestCode == 1002) {
            lifecycleScope.launch { importImageToDocumentReader(this@MainActivity, navController, uri.toString(), false) }
        }
    }

    private fun handleShowUi(intent: Intent) {
        if (intent.getStringExtra("showUi") == "appReview") showAppReview()
        // A picture shared from another app is read like a picked one.
        val shared = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        if (intent.action == Intent.ACTION_SEND && intent.type?.startsWith("image/") == true && shared != null) {
            lifecycleScope.launch { importImageToDocumentReader(this@MainActivity, navController, shared.toString(), true) }
        }
    }

    /** Remote config asks for an update when the newest version is not this one. */
    private fun isUpdateRequired(): Boolean {
        val newVersionName = RemoteConfigRepo.getNewVersionName()
        return RemoteConfigRepo.getForceUpdateProduction() && newVersionName.isNotBlank() &&
            newVersionName != AppConfig.getInstance().versionName()
    }

    fun showAppReview() = reviewLauncher.launchReviewFlow(this)

    /** A screen's import choice, run at once (the screen hides its import sheet next). */
    fun setOnDismissListener(listener: () -> Unit) = listener()

    /** RevenueCat is configured before any screen asks it, then asked who the user is. */
    private fun configureBilling() {
        Purchases.configure(this, ApiKeys.revenueCatKey())
        Purchases.sharedInstance.getCustomerInfoWith(
            { error -> Timber.e(Throwable("GetCustomerInfoError"), "getCustomerInfo: ${error.message} ${error.code}") },
            ::onCustomerInfo
        )
    }

    private fun onCustomerInfo(info: CustomerInfo) {
        Timber.d("MainActivity.onCustomerInfo: $info")
        RevenueCatRepo.purchaserInfo = info
        val entitlement = getActiveEntitlement(info)
        planStatus = entitlement?.let { PlanUtils.normalizePlan(it.productIdentifier) } ?: ""
        playBillingVerified = false
        if (entitlement != null) {
            lifecycleScope.launch {
                playBillingVerified = billingClientLifecycle.billingContainsPurchase(entitlement.productIdentifier)
            }
        }
    }

    /**
     * What the user is to the store, as the subscription page reads it (it offers the win-back
     * plan to "trial_expired" and "churned" users): "subscribed" while RevenueCat reports an active
     * entitlement; "churned" when none is active but the user has bought before; "trial_expired"
     * when nothing was bought and the user's extended trial is over; else "trial".
     */
    fun getUserStatusLabel(): String {
        val info = RevenueCatRepo.purchaserInfo
        return when {
            info != null && getActiveEntitlement(info) != null -> "subscribed"
            info != null && info.getAllPurchasedSkus().isNotEmpty() -> "churned"
            isExtendedTrialOver() -> "trial_expired"
            else -> "trial"
        }
    }

    /**
     * The user document's extendedTrialPeriod, granted (status on) and valid till a time now past.
     * The document holds no end for the trial that is not extended.
     */
    private fun isExtendedTrialOver(): Boolean {
        val period = UserFirestoreRepo.userDetailsResult.value?.data?.extendedTrialPeriod ?: return false
        return period.status == true && period.validTill?.toDate()?.before(Date()) == true
    }

    /** Upgrading a plan replaces the old purchase in Play, so the page asks whether Play holds it. */
    fun isPlayBillingVerified(): Boolean = playBillingVerified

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
