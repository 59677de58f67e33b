/*
 * Defines the one method an analytics event exposes: its name string.
 */
package app.analytics;

public interface AnalyticsEvent {
    String getEventName();
}
