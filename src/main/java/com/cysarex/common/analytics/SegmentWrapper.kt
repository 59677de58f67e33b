/*
 * Sends analytics identify, track and screen calls through the Segment client for the given
 * context, and records each one as an informational Sentry breadcrumb. A single mutable userId,
 * set by setUserId, is shared by every call. Identify sends it as the user id, track adds it as a
 * property, and screen marks the view anonymous when it is null. reset clears it along with
 * Segment's own stored state.
 */
package com.cysarex.common.analytics

import android.content.Context
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel

class SegmentWrapper(
    private val context: Context
) {

    /**
     * Null until setUserId runs, and null again after reset; every send reads it at call time.
     */
    private var userId: String? = null

    /**
     * Every breadcrumb uses the Analytics category and INFO level, so only the message text
     * differs between calls.
     */
    private fun logBreadcrumb(message: String) {
        val breadcrumb = Breadcrumb()
        breadcrumb.message = message
        breadcrumb.category = "Analytics"
        breadcrumb.level = SentryLevel.INFO
        Sentry.addBreadcrumb(breadcrumb)
    }

    /**
     * All identify paths end here, and the current userId is sent even when it is still null.
     */
    private fun sendIdentify(traits: Traits) {
        Analytics.with(context)
            .identify(userId, traits, null)
        logBreadcrumb("Identify Traits:$traits")
    }

    /**
     * Shared by all track methods, it writes userId into the caller's Properties before sending,
     * so a userId key supplied by the caller is overwritten.
     */
    private fun sendTrack(name: String, properties: Properties) {
        properties.putValue("userId", userId)
        Analytics.with(context)
            .track(name, properties)
        logBreadcrumb("Track Event | Name:$name | Properties:$properties")
    }

    /**
     * Each enum key is turned into its string name, so NAME becomes "name", and all entries go out
     * in one identify call; an empty map still sends an identify with no traits.
     */
    fun identifyTraits(traitMap: Map<IdentityTraits, Any?>) {
        val ta = Traits()
        for (entry in traitMap) {
            ta.putValue(entry.key.trait, entry.value)
        }
        sendIdentify(ta)
    }

    /**
     * The local id is cleared as well as Segment's state, so later screen calls report anonymous.
     */
    fun reset() {
        userId = null
        Analytics.with(context).reset()
    }

    /**
     * A screen carries either anonymous=TRUE or the userId, never both.
     */
    fun screen(name: String) {
        val prop = Properties()
        if (userId == null) prop.putValue("anonymous", "TRUE")
        else prop.putValue("userId", userId)
        Analytics.with(context).screen(name, prop)
        logBreadcrumb("Screen | Name:$name")
    }

    /**
     * For example, name "Share" with map via=mail sends properties via=mail plus userId.
     */
    fun trackEventWithMap(name: String, propertyMap: Map<String, Any?>) {
        val prop = Properties()
        for (map in propertyMap) {
            prop.putValue(map.key, map.value)
        }
        sendTrack(name, prop)
    }

    fun identifyTrait(trait: IdentityTraits, value: Any?) {
        val traits = Traits()
            .putValue(trait.trait, value)
        sendIdentify(traits)
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun trackEvent(name: String) {
        sendTrack(name, Properties())
    }

    fun trackEventWithProperty(name: String, propertyKey: String, propertyValue: Any?) {
        val property = Properties().putValue(propertyKey, propertyValue)
        sendTrack(name, property)
    }

    /**
     * The string, not the enum constant name, is the trait key that is sent, so changing a string
     * changes the key. The strings mix snake_case and spaced title case.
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
        FEATURE_BLOCK_ACTIVE("Feature Block Active")
    }
}
