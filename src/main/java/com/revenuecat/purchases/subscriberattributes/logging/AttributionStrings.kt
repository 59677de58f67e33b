/*
 * Holds log message text for subscriber-attribute synchronization, visible only within this
 * module.
 */
package com.revenuecat.purchases.subscriberattributes.logging

internal object AttributionStrings {
    const val NO_SUBSCRIBER_ATTRIBUTES_TO_SYNCHRONIZE = "No subscriber attributes to synchronize."
}
