/*
 * Stand-in for RevenueCat's offerings (Offerings, Offering, Package): what the store offers, by
 * offering and by period. The stand-in's table is in Purchases.kt.
 */
package com.revenuecat.purchases

import com.revenuecat.purchases.models.StoreProduct

class Offerings internal constructor(val current: Offering?, val all: Map<String, Offering>) {
    fun getOffering(identifier: String): Offering? = all[identifier]

    override fun toString() = "Offerings(${all.keys})"
}

class Offering internal constructor(
    val identifier: String,
    val monthly: Package?,
    val annual: Package?,
    val lifetime: Package?
)

class Package internal constructor(val identifier: String, val product: StoreProduct)
