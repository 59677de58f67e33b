/*
 * Stand-in for RevenueCat's customer model (CustomerInfo, called PurchaserInfo before the SDK's
 * 5.x API; the app uses both names): the customer's entitlements and the products bought. See
 * Purchases.kt: the stand-in's customer is unpaid unless a test says otherwise.
 */
package com.revenuecat.purchases

class CustomerInfo internal constructor(
    val entitlements: EntitlementInfos,
    private val allPurchasedSkus: Set<String>
) {
    /** Every product the customer has bought, active or not. */
    fun getAllPurchasedSkus(): Set<String> = allPurchasedSkus

    override fun toString() = "CustomerInfo(active=${entitlements.active.keys}, purchased=$allPurchasedSkus)"
}

typealias PurchaserInfo = CustomerInfo

class EntitlementInfos internal constructor(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo> get() = all.filterValues { it.isActive }
}

class EntitlementInfo internal constructor(
    val identifier: String,
    val isActive: Boolean,
    val periodType: PeriodType,
    /** The store product that unlocks it. */
    val productIdentifier: String
)

enum class PeriodType { NORMAL, INTRO, TRIAL }
