/*
 * Wraps one Mixpanel instance for the app's events and people properties. Every track variant ends
 * in either mixpanel.track or mixpanel.trackMap, and every single-trait setter ends in people.set.
 * The overloads differ only in name and argument shape.
 */
package com.cysarex.common.analytics

import android.content.Context
import com.cysarex.common.R
import com.mixpanel.android.mpmetrics.MixpanelAPI

/**
 * Product analytics through Mixpanel. The project token and the server the events go to are
 * string resources.
 */
class MixpanelWrapper(context: Context) {

    /**
     * Built with the token from resources and pointed at the server from resources before the
     * wrapper is used, so every event of this instance goes to that server.
     */
    private val mixpanel = MixpanelAPI.getInstance(
        context, context.getString(R.string.mixpanel_token), false
    ).apply { setServerURL(context.getString(R.string.mixpanel_server_url)) }

    /**
     * Trait names for setUserProperty and its aliases. Some are snake_case and some are spaced
     * words. Each string is sent as written, so renaming one starts a new property.
     */
    enum class IdentityTraits(val trait: String) {
        EMAIL("email"),
        NAME("name"),
        GLASS_USER("glass_user"),
        PLAN("plan"),
        CREATED_AT("created_at"),
        BETA_TESTER("beta_tester"),
        PHONE_LANGUAGE("phone_language"),
        SUMMER_SALE_2021("summer_sale_2021"),
        PHONE_VERIFICATION("phone_verification"),
        PHONE_VERIFICATION_STATUS("phone_verification_status"),
        INSTANT_TEXT_PREFERENCE("Instant Text Preference"),
        LANGUAGE_DETECTION("Language Detection"),
        PREFERRED_LANGUAGE("Preferred Language"),
        DATA_CONSENT("Data Consent Given"),
        FEATURE_BLOCK_REMOTE_FLAG("Feature Block Remote Flag"),
        FEATURE_BLOCK_ACTIVE("Feature Block Active"),
        FLAVOUR("flavour")
    }

    fun identify(uid: String?) = mixpanel.identify(uid)

    /**
     * Clears the identity set by identify, so later events are not tied to that user.
     */
    fun reset() = mixpanel.reset()

    fun track(eventName: String) = mixpanel.track(eventName)

    fun track(eventName: String, properties: Map<String, Any?>) = trackWithProperties(eventName, properties)

    fun trackEvent(eventName: String) = track(eventName)

    fun trackEvent(eventName: String, properties: Map<String, Any?>) =
        trackWithProperties(eventName, properties)

    fun trackEvent(eventName: String, key: String, value: Any?) = trackWithProperty(eventName, key, value)

    fun trackScreen(screenName: String) = track(screenName)

    fun logEvent(eventName: String) = track(eventName)

    /**
     * Wraps the single pair in a one-entry map and sends it through trackMap; for example,
     * ("Screen", "home") becomes {Screen=home}.
     */
    fun trackWithProperty(eventName: String, key: String, value: Any?) =
        trackWithProperties(eventName, mapOf(key to value))

    fun trackEventWithProperty(eventName: String, key: String, value: Any?) =
        trackWithProperty(eventName, key, value)

    fun trackProperty(eventName: String, key: String, value: Any?) =
        trackWithProperty(eventName, key, value)

    fun trackWithProperties(eventName: String, properties: Map<String, Any?>) =
        mixpanel.trackMap(eventName, properties)

    fun trackEventWithProperties(eventName: String, properties: Map<String, Any?>) =
        trackWithProperties(eventName, properties)

    fun trackProperties(eventName: String, properties: Map<String, Any?>) =
        trackWithProperties(eventName, properties)

    /**
     * Sets every entry of the map on the user's profile in one call, unlike setUserProperty, which
     * sets one trait.
     */
    fun setPeopleProperties(properties: Map<String, Any?>) = mixpanel.people.setMap(properties)

    fun setUserProperty(trait: String, value: Any?) = mixpanel.people.set(trait, value)

    fun setIdentityTrait(trait: String, value: Any?) = setUserProperty(trait, value)

    fun setTrait(trait: String, value: Any?) = setUserProperty(trait, value)
}
