/*
 * Stand-in for RevenueCat's errors (PurchasesError, PurchasesErrorCode): the codes the app's
 * billing code tells apart, and the one the stand-in's store answers with (see Purchases.kt).
 */
package com.revenuecat.purchases

enum class PurchasesErrorCode(val description: String) {
    UnknownError("Unknown error."),
    PurchaseCancelledError("Purchase was cancelled."),
    PurchaseNotAllowedError("The device or user is not allowed to make the purchase."),
    PurchaseInvalidError("One or more of the arguments provided are invalid."),
    ProductAlreadyPurchasedError("This product is already active for the user."),
    InvalidReceiptError("The receipt is not valid."),
    MissingReceiptFileError("The receipt is missing."),
    PaymentPendingError("The payment is pending.")
}

class PurchasesError(
    val code: PurchasesErrorCode,
    val underlyingErrorMessage: String? = null
) {
    val message: String get() = code.description

    override fun toString() = "PurchasesError(code=$code, underlyingErrorMessage=$underlyingErrorMessage, message='$message')"
}
