/*
 * Stand-in for RevenueCat's Purchases SDK (com.revenuecat.purchases:purchases, written against its
 * 5.x API; that API is not served): the configured instance and the callback calls the app makes.
 * It is a store with no payment method: the offerings come from the small product table below
 * (not fetched from anywhere), the customer has no entitlement and no purchase, a purchase never
 * goes through (PurchaseNotAllowedError, the error the app's billing code handles), and a restore
 * gives the same unpaid customer. Only a test's own call (setPaidForTest) makes the customer paid.
 * Every answer comes on the main thread, after the call has returned, as the SDK's do.
 */
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction

class Purchases private constructor(
    /** The key configure was given; the stand-in reads it nowhere and checks nothing with it. */
    val apiKey: String
) {

    internal fun offerings(): Offerings = Offerings(
        current = standard,
        all = listOf(standard, winback).associateBy { it.identifier }
    )

    internal fun customerInfo(): CustomerInfo {
        val product = paidProduct ?: return CustomerInfo(EntitlementInfos(emptyMap()), emptySet())
        val entitlement = EntitlementInfo(ENTITLEMENT, isActive = true, periodType = PeriodType.NORMAL, productIdentifier = product)
        return CustomerInfo(EntitlementInfos(mapOf(ENTITLEMENT to entitlement)), setOf(product))
    }

    internal fun purchaseRefused(): PurchasesError =
        PurchasesError(PurchasesErrorCode.PurchaseNotAllowedError, "The store account has no payment method.")

    companion object {
        private const val ENTITLEMENT = "premium"

        /** The store's product table: the standard plans, and the annual plan of the win-back offer. */
        private val standard = Offering(
            "standard",
            monthly = Package("\$rc_monthly", StoreProduct("monthly", "Monthly", "\$4.99", null)),
            annual = Package("\$rc_annual", StoreProduct("annual", "Annual", "\$49.99", null)),
            lifetime = Package("\$rc_lifetime", StoreProduct("lifetime", "Lifetime", "\$149.99", null))
        )
        private val winback = Offering(
            "winback",
            monthly = null,
            annual = Package("\$rc_annual", StoreProduct("annual.winback", "Annual", "\$34.99", null)),
            lifetime = null
        )

        @Volatile
        private var instance: Purchases? = null

        @Volatile
        private var paidProduct: String? = null

        private val main = Handler(Looper.getMainLooper())

        @JvmStatic
        fun configure(context: Context, apiKey: String): Purchases =
            Purchases(apiKey).also { instance = it }

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException(
                "There is no singleton instance. Make sure you configure Purchases before trying to get the default instance."
            )

        /** For tests only: the customer holds an active entitlement to this product (null: unpaid again). */
        @VisibleForTesting
        @JvmStatic
        fun setPaidForTest(productId: String?) {
            paidProduct = productId
        }

        internal fun answer(block: () -> Unit) {
            main.post(block)
        }
    }
}

/** The product a purchase replaces, and how the store prorates it. */
data class UpgradeInfo(val oldSku: String, val prorationMode: Int? = null)

fun Purchases.getOfferingsWith(
    onError: (PurchasesError) -> Unit,
    onSuccess: (Offerings) -> Unit
) {
    val offerings = offerings()
    Purchases.answer { onSuccess(offerings) }
}

fun Purchases.getCustomerInfoWith(
    onError: (PurchasesError) -> Unit,
    onSuccess: (CustomerInfo) -> Unit
) {
    val info = customerInfo()
    Purchases.answer { onSuccess(info) }
}

fun Purchases.purchaseProductWith(
    activity: Activity,
    storeProduct: StoreProduct,
    onError: (error: PurchasesError, userCancelled: Boolean) -> Unit,
    onSuccess: (purchase: StoreTransaction, customerInfo: CustomerInfo) -> Unit
) {
    val error = purchaseRefused()
    Purchases.answer { onError(error, false) }
}

fun Purchases.purchaseProductWith(
    activity: Activity,
    storeProduct: StoreProduct,
    upgradeInfo: UpgradeInfo,
    onError: (error: PurchasesError, userCancelled: Boolean) -> Unit,
    onSuccess: (purchase: StoreTransaction?, customerInfo: CustomerInfo) -> Unit
) {
    val error = purchaseRefused()
    Purchases.answer { onError(error, false) }
}

fun Purchases.restorePurchasesWith(
    onError: (PurchasesError) -> Unit,
    onSuccess: (CustomerInfo) -> Unit
) {
    val info = customerInfo()
    Purchases.answer { onSuccess(info) }
}
