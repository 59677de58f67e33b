/*
 * Models the payment-sheet response: a payment intent, a customer id, a publishable key and a
 * nested ephemeral key. @Keep on every class stops shrinking from removing or renaming them, and
 * in the key only secret is non-null.
 */
package com.cysarex.glassessettings.ui.dashboard.editionpass

import androidx.annotation.Keep

@Keep
data class GlassesPaymentSheetResponse(
    val paymentIntent: String,
    val customerId: String,
    val ephemeralKey: EphemeralKey,
    val publishableKey: String
) {
    @Keep
    data class EphemeralKey(
        val associated_objects: List<AssociatedObject>?,
        val created: Int?,
        val expires: Int?,
        val id: String?,
        val livemode: Boolean?,
        val `object`: String?,
        val secret: String
    ) {
        @Keep
        data class AssociatedObject(
            val id: String?,
            val type: String?
        )
    }
}
