/*
 * Purchase record whose fields all have defaults: strings null, purchaseTime 0, autoRenewing
 * false.
 */
package com.cysarex.common.firebase.user.models

data class SubscriptionsItem(
    val orderId: String? = null,
    val packageName: String? = null,
    val sku: String? = null,
    val purchaseTime: Long = 0,
    val purchaseToken: String? = null,
    val autoRenewing: Boolean? = false,
    val originalJson: String? = null,
    val signature: String? = null
)
