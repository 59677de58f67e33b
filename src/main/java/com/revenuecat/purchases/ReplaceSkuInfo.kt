/*
 * Pairs a purchase being replaced with an optional proration mode.
 */
package com.revenuecat.purchases

data class ReplaceSkuInfo(
    val oldPurchase: PurchaseHistoryRecordWrapper,
    val prorationMode: Int? = null
)
