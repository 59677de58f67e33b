/*
 * Holds one subscription purchase record; every field has a default, so it can be built empty.
 */
package com.cysarex.envisionai.login.user.models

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
