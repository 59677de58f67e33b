/*
 * Pairs a Kotlin suspending fetch of FraudDetectionData, which Java sees as taking a Continuation
 * and returning Object, with a method that receives that data.
 */
package app.payments;

import com.stripe.android.networking.FraudDetectionData;

import kotlin.coroutines.Continuation;

public interface FraudDetectionCallback {
    /**
     * Suspending call that retrieves FraudDetectionData.
     */
    Object fetchFraudData(Continuation continuation);

    /**
     * Receives FraudDetectionData.
     */
    void onFraudData(FraudDetectionData fraudDetectionData);
}
