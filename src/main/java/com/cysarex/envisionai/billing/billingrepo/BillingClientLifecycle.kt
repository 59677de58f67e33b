package com.cysarex.envisionai.billing.billingrepo

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

/**
 * Google Play Billing's client, connected while the lifecycle that observes it is created. The app
 * buys and restores through RevenueCat; this client only tells whether Play holds purchases for the
 * store account on this device.
 */
class BillingClientLifecycle(private val context: Context) : DefaultLifecycleObserver,
    BillingClientStateListener, PurchasesUpdatedListener {

    private var billingClient: BillingClient? = null

    override fun onCreate(owner: LifecycleOwner) {
        if (billingClient != null) return
        val client = BillingClient.newBuilder(context.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        billingClient = client
        Timber.d("BillingClientLifecycle: startConnection")
        client.startConnection(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        billingClient?.endConnection()
        billingClient = null
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Timber.d("BillingClientLifecycle.onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
    }

    override fun onBillingServiceDisconnected() {
        Timber.d("BillingClientLifecycle.onBillingServiceDisconnected")
    }

    /** Purchases are made through RevenueCat, which handles their updates; they are only logged here. */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Timber.d("BillingClientLifecycle.onPurchasesUpdated: ${billingResult.responseCode} ${purchases?.size}")
    }

    fun isBillingClientReady(): Boolean = billingClient?.isReady == true

    /**
     * Whether Play holds a purchase (subscription or one-time product) of this sku, or of any
     * product when sku is null. False while the client is not connected.
     */
    suspend fun billingContainsPurchase(sku: String?): Boolean {
        val client = billingClient?.takeIf { it.isReady } ?: return false
        val purchases = queryPurchases(client, BillingClient.SkuType.SUBS) +
            queryPurchases(client, BillingClient.SkuType.INAPP)
        Timber.d("BillingClientLifecycle.billingContainsPurchase: $sku in ${purchases.map { it.skus }}")
        return if (sku == null) purchases.isNotEmpty() else purchases.any { sku in it.skus }
    }

    private suspend fun queryPurchases(client: BillingClient, skuType: String): List<Purchase> =
        suspendCancellableCoroutine { continuation ->
            client.queryPurchasesAsync(skuType) { result, purchases ->
                val found = if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases else emptyList()
                if (continuation.isActive) continuation.resume(found)
            }
        }
}
