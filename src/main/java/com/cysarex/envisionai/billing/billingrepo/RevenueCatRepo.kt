/*
 * Wraps the RevenueCat Purchases singleton to fetch offerings, buy a store product and restore
 * purchases, turning each SDK callback into analytics and Mixpanel events, logs and caller
 * callbacks. purchaseProduct first stores the caller's error callback in onErrorAlert and the
 * application context, then starts the purchase. Failures go through showPurchaseError and
 * successes through processPurchaseSuccess, which tracks the sale, saves the transaction to the
 * user repository and reports the entitlement's period type. billingClientRestore asks
 * BillingClientLifecycle whether a purchase exists before delegating to restorePurchase. Trial
 * length for conversion analytics is read from the user model cached in UserFirestoreRepo.
 */
package com.cysarex.envisionai.billing.billingrepo

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.resource.Resource2
import com.cysarex.common.analytics.AnalyticsWrapper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.firebase.user.UserFirestoreRepo
import com.cysarex.common.firebase.user.models.UserModel
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PurchaserInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.UpgradeInfo
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.purchaseProductWith
import com.revenuecat.purchases.restorePurchasesWith
import ej.ErrorStrings
import il.PlanUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import ui.DebugFlags
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * This repository handles fetching offerings, purchases and restorations.
 * */
object RevenueCatRepo : KoinComponent {

    /**
     * Resolved lazily through Koin on first access, so the Koin graph must be started before any
     * method here logs an event.
     */
    private val analytics: AnalyticsWrapper by inject()
    private val mixpanel: MixpanelWrapper by inject()
    /**
     * Shared user repository; supplies the trial data read by computeTrialDays and receives saved
     * transactions.
     */
    private val userRepo = UserFirestoreRepo

    /**
     * Set only by purchaseProduct; reading it before any purchase has started throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    /**
     * Replaced on every purchaseProduct call and read only by showPurchaseError, so alerts always
     * go to the caller of the latest purchase.
     */
    private lateinit var onErrorAlert: (message: Any) -> Unit

    /** The customer as RevenueCat last told MainActivity; null until it has answered. */
    var purchaserInfo: PurchaserInfo? = null

    /*
    * Returns the number of days elapsed since the trial started:
    * for the Dec 2020 campaign counted from 14 days before validTill,
    * otherwise from the trial start timestamp.
    * Returns -1 when no trial data is available.
    * * */
    private fun computeTrialDays(): Long {
        // This reads the user details' current value once. If the user model has not loaded yet,
        // there is no trial data and the function returns -1.
        val userModel: Resource2<UserModel>? = userRepo.userDetailsResult.value
        // Null when the user model has not loaded, which makes both branches below fail and yields
        // -1.
        val userData = userModel?.data

        // The campaign branch wins over the plain trial timestamp when both are present.
        if (userData?.campaigns?.Dec2020TrialActivated == true && userData.extendedTrialPeriod?.validTill != null) {
            val validTill = userData.extendedTrialPeriod?.validTill!!.toDate().time
            // trial start, 14 days before validTill
            val stdTrialStartTimestamp =
                validTill - TimeUnit.MILLISECONDS.convert(14L, TimeUnit.DAYS)
            // Can be negative: if validTill is 20 days ahead, the start lies 6 days in the future
            // and the result is -6, which trackPurchase also skips.
            val daysElapsed = Date().time - stdTrialStartTimestamp
            // convert truncates toward zero, so 36 hours elapsed gives 1 day.
            return TimeUnit.DAYS.convert(daysElapsed, TimeUnit.MILLISECONDS)
        }
        // Reached only when the campaign flag is off or validTill is missing.
        if (userData?.trial?.startTimestamp != null) {
            val trialTimestamp = userData.trial?.startTimestamp!!
            val date: Date = trialTimestamp.toDate()
            return TimeUnit.DAYS.convert(Date().time - date.time, TimeUnit.MILLISECONDS)
        }
        // Sentinel for no trial data; trackPurchase sends no conversion event for it.
        return -1L
    }

    private fun showPurchaseError(
        error: PurchasesError,
        isUserCancelled: Boolean
    ) {
        // Wrapping the message in a Throwable makes Timber log it as an error with a stack trace.
        Timber.e(Throwable("PurchaseError"), "purchaseProductOnError ${error.message} ${error.code} ${error.underlyingErrorMessage}. isUserCancelled $isUserCancelled")
        // Only the six listed codes get a specific message; every other code, including the
        // UnknownError built in purchaseProduct's catch, falls to the generic string.
        // isUserCancelled only reaches the log, so a cancellation still alerts through the
        // PurchaseCancelledError case.
        when (error.code) {
            PurchasesErrorCode.PurchaseNotAllowedError ->
                onErrorAlert.invoke(ErrorStrings.PURCHASE_NOT_ALLOWED)
            PurchasesErrorCode.PurchaseInvalidError ->
                onErrorAlert.invoke(ErrorStrings.PURCHASE_INVALID)
            PurchasesErrorCode.PurchaseCancelledError ->
                onErrorAlert.invoke(ErrorStrings.PURCHASE_CANCELLED)
            PurchasesErrorCode.ProductAlreadyPurchasedError ->
                onErrorAlert.invoke(ErrorStrings.PRODUCT_ALREADY_PURCHASED)
            PurchasesErrorCode.InvalidReceiptError ->
                onErrorAlert.invoke(ErrorStrings.INVALID_RECEIPT)
            PurchasesErrorCode.PaymentPendingError ->
                onErrorAlert.invoke(ErrorStrings.PAYMENT_PENDING)
            else -> onErrorAlert.invoke(ErrorStrings.GENERIC_ERROR)
        }
        // Sent after the alert for every error, keyed by the enum constant's name.
        analytics.purchaseErrorEvent(error.code.name)
    }

    private fun processPurchaseSuccess(
        transaction: StoreTransaction,
        info: CustomerInfo,
        onPurchaseSuccess: ((tier: Any) -> Unit)?
    ) {
        // Order matters for analytics: the sale is tracked before the transaction is saved and
        // before the caller hears of success.
        Timber.d("purchaseProductOnSuccess: $transaction $info")
        // savePurchases takes a list, so the single transaction is wrapped.
        val tokens = listOf(transaction)
        trackPurchase(transaction)
        userRepo.savePurchases(tokens)
        // The caller receives the period type of the first active entitlement, not the product or
        // transaction.
        onPurchaseSuccess?.invoke(info.entitlements.active.values.first().periodType)
    }

    private fun trackPurchase(transaction: StoreTransaction) {
        // Success event, user property and optional conversion event go to analytics before
        // Mixpanel is told.
        analytics.purchaseSuccessEvent(transaction.skus)
        analytics.setWinterSaleUserProperty("Convert")
        val days = computeTrialDays()
        // Zero counts, so a purchase on the trial's first day still sends conversion day 0.
        if (days > -1) {
            analytics.conversionEvent(days.toInt())
        }
        mixpanel.trackEvent(
            "Purchase Subscriptions",
            mapOf(
                "error" to "nil",
                "plan" to PlanUtils.normalizePlan(transaction.skus[0])
            )
        )
        // skus is a list, so this matches an element equal to "annual" or "lifetime", not a SKU
        // that merely contains those words.
        if (transaction.skus.contains("annual") || transaction.skus.contains("lifetime")) {
            mixpanel.setIdentityTrait(
                MixpanelWrapper.IdentityTraits.SUMMER_SALE_2021.trait,
                "app"
            )
        }
    }

    /**
     * isManualRestore only picks the log tag; both modes send the same Mixpanel status and invoke
     * the same callbacks.
     */
    private fun restorePurchase(
        isManualRestore: Boolean,
        onRestoreSuccess: (message: Any) -> Unit,
        onRestoreError: (errorCode: Any) -> Unit
    ) {
        // The SDK takes the error handler first and the success handler second.
        Purchases.sharedInstance.restorePurchasesWith(
            { error ->
                if (!isManualRestore) {
                    Timber.e(
                        Throwable("PurchaseRestoreError"),
                        "restorePurchases: ${error.message} ${error.code} ${error.underlyingErrorMessage}"
                    )
                } else {
                    Timber.e(
                        Throwable("ManualPurchaseRestoreError"),
                        "manualRestorePurchases: ${error.message} ${error.code} ${error.underlyingErrorMessage}"
                    )
                }
                mixpanel.trackEventWithProperty("Restore Purchase", "status", "fail")
                // The caller gets the PurchasesErrorCode itself, typed as Any.
                onRestoreError.invoke(error.code)
            },
            { purchaseInfo ->
                if (!isManualRestore) {
                    Timber.d("restorePurchases: $purchaseInfo")
                } else {
                    Timber.d("manualRestorePurchases: $purchaseInfo")
                }
                mixpanel.trackEventWithProperty("Restore Purchase", "status", "success")
                // Success passes a fixed message constant rather than the restored customer data.
                onRestoreSuccess.invoke(ErrorStrings.RESTORE_SUCCESS)
            }
        )
    }

    /*
    * This method stores the application context and error callback,
    * then purchases the given product,
    * as an upgrade when upgradeInfo is given
    * */
    fun purchaseProduct(
        activity: FragmentActivity,
        skuDetails: StoreProduct,
        upgradeInfo: UpgradeInfo?,
        onPurchaseSuccess: ((tier: Any) -> Unit)?,
        onErrorAlert: ((message: Any) -> Unit)
    ) {
        // Must come before the purchase starts, because every failure path, including the catch
        // below, alerts through this field.
        this.onErrorAlert = onErrorAlert
        Timber.d("purchaseProduct: SkuDetails: $skuDetails upgradeInfo:$upgradeInfo")
        // Keeps the application context rather than the activity, so the stored reference does not
        // hold the screen.
        appContext = activity.applicationContext

        // The init event is sent before the SDK call, so it is recorded even if starting the
        // purchase throws.
        analytics.initPurchaseEvent(skuDetails.sku)
        try {
            // The upgrade path also sends a Mixpanel failure event; the plain path only shows the
            // error.
            if (upgradeInfo != null) {
                Purchases.sharedInstance.purchaseProductWith(
                    activity,
                    skuDetails,
                    upgradeInfo,
                    { error, isUserCancelled ->
                        if (DebugFlags.getInstance().isEnabled())
                            // With debug flags on, logs the same map that Mixpanel receives.
                            Timber.w("RevenueCatRepo.purchaseProduct: Purchase Subscription: ${
                                mapOf("error" to error.code.name, "plan" to PlanUtils.normalizePlan(skuDetails.sku))
                            }")

                        mixpanel.trackEvent(
                            "Purchase Subscriptions",
                            mapOf(
                                "error" to error.code.name,
                                "plan" to PlanUtils.normalizePlan(skuDetails.sku)
                            )
                        )
                        showPurchaseError(error, isUserCancelled)
                    },
                    { purchase, info ->
                        purchase?.let {
                            // A null transaction on the upgrade path skips success handling
                            // entirely, so onPurchaseSuccess is not called.
                            processPurchaseSuccess(it, info, onPurchaseSuccess)
                        }
                    }
                )
            } else {
                // Plain purchase with no upgrade info; its success callback always hands a
                // transaction to processPurchaseSuccess.
                Purchases.sharedInstance.purchaseProductWith(
                    activity,
                    skuDetails,
                    { error, isUserCancelled ->
                        showPurchaseError(error, isUserCancelled)
                    },
                    { purchase, info ->
                        processPurchaseSuccess(purchase, info, onPurchaseSuccess)
                    }
                )
            }
        } catch (exception: Exception) {
            // Exceptions thrown while starting the purchase are turned into an UnknownError, which
            // shows the generic alert and logs an error event.
            val purchaseError = PurchasesError(
                PurchasesErrorCode.UnknownError,
                exception.message
            )
            showPurchaseError(purchaseError, false)
        }
    }

    /*
    * Restores purchases; when the billing client is ready,
    * only if it reports a purchase
    * */
    suspend fun billingClientRestore(
        billingClientLifecycle: BillingClientLifecycle,
        isManualRestore: Boolean,
        onRestoreSuccess: (message: Any) -> Unit,
        onRestoreError: (errorCode: Any) -> Unit
    ) {
        // When the billing client is not ready, the purchase check is skipped and RevenueCat
        // restores directly.
        if (!billingClientLifecycle.isBillingClientReady()) {
            restorePurchase(isManualRestore, onRestoreSuccess, onRestoreError)
            return
        }
        val isContainPurchase = billingClientLifecycle.billingContainsPurchase(null)
        if (isContainPurchase) {
            restorePurchase(isManualRestore, onRestoreSuccess, onRestoreError)
        } else {
            Timber.d("RevenueCatRepo.billingClientRestore: Null purchase from Billing Client")
            // Reports a missing receipt without calling RevenueCat, so no Mixpanel restore event
            // is sent on this path.
            onRestoreError.invoke(PurchasesErrorCode.MissingReceiptFileError)
        }
    }

    /**
     * Errors are only logged; onFetchSuccess is not called then, so the caller hears nothing on
     * failure.
     */
    fun fetchAllOfferings(onFetchSuccess: (Offerings) -> Unit) {
        Purchases.sharedInstance.getOfferingsWith(
            { error ->
                Timber.e(
                    Throwable("GetOfferingsError"),
                    "getOfferings: ${error.message} ${error.code} ${error.underlyingErrorMessage}"
                )
            },
            { offeringsParam ->
                Timber.d("getOfferings: $offeringsParam")
                onFetchSuccess.invoke(offeringsParam)
            }
        )
    }

    /**
     * Pairs each offering constant with its lower-case identifier string.
     */
    enum class OfferingName(val offeringName: String) {
        PROMO("promo"),
        STANDARD("standard"),
        TRIAL("trial"),
        WINBACK("winback"),
        ONETIME("onetime"),
        NONE("")
    }
}
