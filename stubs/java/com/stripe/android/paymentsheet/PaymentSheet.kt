/*
 * Stand-in for Stripe's PaymentSheet (com.stripe:stripe-android, not served): a payment sheet with no
 * payment method behind it. Presenting it for a payment intent ends, a moment later, with a failed
 * result: nothing is ever paid.
 */
package com.stripe.android.paymentsheet

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment

/** How a payment sheet ended. */
sealed class PaymentSheetResult {
    object Completed : PaymentSheetResult()
    object Canceled : PaymentSheetResult()
    class Failed(val error: Throwable) : PaymentSheetResult()
}

fun interface PaymentSheetResultCallback {
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult)
}

class PaymentSheet(val fragment: Fragment, private val callback: PaymentSheetResultCallback) {
    class CustomerConfiguration(val id: String, val ephemeralKeySecret: String)

    class Configuration(val merchantDisplayName: String, val customer: CustomerConfiguration? = null)

    fun presentWithPaymentIntent(paymentIntentClientSecret: String, configuration: Configuration? = null) {
        val error = IllegalStateException("No payment method for $paymentIntentClientSecret")
        Handler(Looper.getMainLooper()).post { callback.onPaymentSheetResult(PaymentSheetResult.Failed(error)) }
    }
}
