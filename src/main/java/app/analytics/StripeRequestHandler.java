/*
 * Runs a StripeRequest, taking a continuation argument and returning an untyped result object.
 */
package app.analytics;

import com.stripe.android.core.networking.StripeRequest;

public interface StripeRequestHandler {
    Object execute(StripeRequest request, tt.a_2 continuation);
}
