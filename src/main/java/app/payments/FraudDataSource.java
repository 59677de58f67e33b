package app.payments;

import com.stripe.android.networking.FraudDetectionData;

/**
 * Provides fraud detection data.
 */
public interface FraudDataSource {
    /**
     * Returns the current FraudDetectionData.
     */
    FraudDetectionData fraudDetectionData();

    /**
     * Refreshes the FraudDetectionData.
     */
    void refresh();
}
