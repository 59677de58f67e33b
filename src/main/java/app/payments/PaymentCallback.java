package app.payments;

import com.stripe.android.core.model.StripeModel;

/**
 * A payment operation reports either a result model or the exception it failed with.
 */
public interface PaymentCallback {
    /**
     * Invoked with the result.
     */
    void onResult(StripeModel stripeModel);

    /**
     * Invoked when an exception is thrown.
     */
    void onError(Exception e);
}
