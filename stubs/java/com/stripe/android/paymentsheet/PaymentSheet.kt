/*
 * Stand-in for Stripe's PaymentSheet (com.stripe:stripe-android, not served): a payment sheet with no
 * payment method behind it. It keeps the fragment and result callback it is made with; nothing is ever paid.
 */
package com.stripe.android.paymentsheet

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

class PaymentSheet(val fragment: Fragment, val callback: PaymentSheetResultCallback)
