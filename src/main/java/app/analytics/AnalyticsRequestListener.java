/*
 * Callback that is handed an analytics API request object.
 */
package app.analytics;

public interface AnalyticsRequestListener {
    void onRequest(com.stripe.android.core.networking.a_2 apiRequest);
}
