/*
 * Wraps the app's default SharedPreferences with typed getters and setters keyed by a fixed enum,
 * and logs every access through Timber. Writes use apply, so they update the in-memory copy at
 * once and reach disk later. Each getter returns the caller's default for a missing key.
 */
package com.cysarex.common

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import timber.log.Timber

class SharedPreferencesHelper(androidContext: Context) {

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(
        androidContext
    )

    /**
     * Each constant's string is the stored key, so changing it makes values saved under the old
     * name unreachable, and two constants sharing a string would overwrite each other.
     */
    enum class KEY(val key: String) {
        IS_NEW_USER_STRING("isNewUser"),
        IS_NATIVE_TRIAL("isNativeTrial"),
        OFFLINE_RECOGNITION("offline_recognition"),
        IS_SHOW_OFFLINE_RECOGNITION_DIALOG("isShowOfflineRecognitionDialog"),
        IS_FEEDBACK_GIVEN("isFeedbackGiven"),
        CLOSEST_SERVER("closestServer"),
        SHARED_KEY_BLE("sharedKeyBLE"),
        COLUMN_DETECTION("column_detection"),
        TO_LANGUAGE("to_language"),
        COLOR_LIST("color_list"),
        SHOW_FEATURE_FEEDBACK_DIALOG("show_feature_feedback_dialog"),
        SHOW_LP_FEEDBACK_DIALOG("show_lp_feedback_dialog"),
        FEATURE_FEEDBACK_COUNTER("feature_feedback_counter"),
        LP_FEEDBACK_COUNTER("lp_feedback_counter"),
        TEXT_SIZE("text_size"),
        LANGUAGE_DETECTION("language_detection"),
        AUTO_PLAY("auto_play"),
        DEFAULT_TTS_ENGINE("defaultEnvisionTts"),
        SPEAKING_RATE("speaking_rate"),
        GLASSES_ACTIVATION_SYNC("glasses_activation_sync"),
        LOGIN_ANALYTICS_COLLECTED("login_analytics_collected"),
        INAPP_REVIEW_COUNTER("inapp_review_counter"),
        NETWORK_LOCATION("network_location"),
        GLASSES_FAV_COLLECTED("glasses_fav_collected"),
        DOC_SCAN_ONBOARDING_SHOWN("doc_scan_onboarding_shown"),
        IS_PHONE_VERIFIED("is_phone_verified"),
        OTP_TIMESTAMP("otp_timestamp"),
        DOC_SCAN_SETTINGS_ANALYTICS_COLLECTED("doc_scan_settings_analytics_collected"),
        GIFT_GIVING_DIALOG("gift_giving_dialog"),
        OFFLINE_LANGUAGE_CODE("offline_language_code"),
        INSTANT_TEXT_ONBOARDING("instant_text_onboarding"),
        LP_API_ID("lp_api_id"),
        LP_API_METHOD("lp_api_method"),
        APP_REVIEW_TIMESTAMP("app_review_timestamp"),
        DATA_SHARING_CONSENT("data_sharing_dialog"),
        LAYOUT_DETECTION_ONBOARDING("layout_detection_onboarding"),
        ENVISION_3_ONBOARDING("envision_3_onboarding"),
        PIONEER_STATUS("pioneer_status"),
        FCM_TOKEN("fcm_token"),
        DEFAULT_FAV_OBJ_FLAG("default_fav_obj_flag"),
        DARK_MODE("dark_mode"),
        ASK_ENVISION_MODE("ask_envision_mode"),
        ASK_ENVISION_INTERACTIVE_MODE("ae_interactive_mode"),
        CAMERA_TIMER_ENABLED("camera_timer_enabled"),
    }

    /** Stored values that callers compare with. */
    enum class VALUE(val key: String) {
        /**
         * The string is a stored value that callers compare against, not a key name.
         */
        PIONEER("pioneer"),
    }

    /**
     * True once any value has been written under the key, even one equal to the default a getter
     * would return.
     */
    fun contains(key: KEY): Boolean {
        val tmp = this.preferences.contains(key.key)
        Timber.d("contains: key:$key contains:$tmp")
        return tmp
    }

    /**
     * Despite its name, defaultValue is the value stored, and the same holds for putLong and
     * putBoolean.
     */
    fun putInt(key: KEY, defaultValue: Int) {
        Timber.d("putInt: key:$key value:$defaultValue")
        this.preferences.edit().putInt(key.key, defaultValue).apply()
    }

    /**
     * If the key was stored under another type, SharedPreferences throws ClassCastException
     * instead of returning the default.
     */
    fun getInt(key: KEY, defaultValue: Int) = this.preferences.getInt(key.key, defaultValue).also {
        Timber.d("getInt: key:$key value:$it")
    }

    fun putLong(key: KEY, defaultValue: Long) {
        Timber.d("putLong: key:$key value:$defaultValue")
        this.preferences.edit().putLong(key.key, defaultValue).apply()
    }

    fun getLong(key: KEY, defaultValue: Long) =
        this.preferences.getLong(key.key, defaultValue).also {
            Timber.d("getLong: key:$key value:$it")
        }

    fun putString(key: KEY, value: String) {
        Timber.d("putString: key:$key value:$value")
        this.preferences.edit().putString(key.key, value).apply()
    }

    /**
     * getString already returns the default for a missing key, so the elvis only covers a null
     * result from the platform's nullable return. For example, a missing TO_LANGUAGE with default
     * "en" gives "en".
     */
    fun getString(key: KEY, default: String) =
        (this.preferences.getString(key.key, default) ?: default).also {
            Timber.d("getString: key:$key value:$it")
        }

    fun putBoolean(key: KEY, defaultValue: Boolean) {
        Timber.d("putBoolean: key:$key value:$defaultValue")
        this.preferences.edit().putBoolean(key.key, defaultValue).apply()
    }

    /**
     * A missing key yields defaultValue, so reading a flag never written with false gives false.
     */
    fun getBoolean(key: KEY, defaultValue: Boolean) =
        this.preferences.getBoolean(key.key, defaultValue).also {
            Timber.d("getBoolean: key:$key value:$it")
        }

    /**
     * Removes every entry in the default file, including ones written under names outside KEY.
     */
    fun clear() = this.preferences.edit().clear().apply()
}
