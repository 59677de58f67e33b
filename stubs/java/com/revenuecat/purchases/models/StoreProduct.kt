/*
 * Stand-in for RevenueCat's store models (StoreProduct, StoreTransaction): a product as the store
 * lists it, and a finished purchase (the stand-in's store finishes none; see Purchases.kt).
 */
package com.revenuecat.purchases.models

class StoreProduct internal constructor(
    val sku: String,
    val title: String,
    /** Formatted with its currency, as the store shows it. */
    val price: String,
    val introductoryPrice: String?
) {
    override fun toString() = "StoreProduct(sku=$sku, title=$title, price=$price)"
}

class StoreTransaction internal constructor(
    val orderId: String?,
    val skus: List<String>,
    val purchaseTime: Long,
    val purchaseToken: String,
    val isAutoRenewing: Boolean,
    val signature: String?
)
