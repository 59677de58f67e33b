/*
 * Stand-in for Stripe's PaymentSheet (com.stripe:stripe-android, not served): a payment sheet with no
 * payment method behind it. Presenting it for a payment intent ends, a moment later, with a failed
 * result, so nothing is paid; only a test's own call (setPaidForTest) makes it end completed.
 */
package com.stripe.android.paymentsheet

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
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
        val result = if (paid) PaymentSheetResult.Completed else PaymentSheetResult.Failed(error)
        Handler(Looper.getMainLooper()).post { callback.onPaymentSheetResult(result) }
    }

    companion object {
        private var paid = false

        /** For tests only: the next payments go through (false: unpaid again). */
        @VisibleForTesting
        fun setPaidForTest(paid: Boolean) {
            this.paid = paid
        }
    }
}
