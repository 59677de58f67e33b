/*
 * Reads and writes Long and Int values in a private, named preferences file, keyed by a fixed
 * enum, and logs each read and write through Timber. Writes use apply, so later reads in the same
 * process see them at once, while the disk write happens later.
 */
package com.cysarex.common

import android.content.Context
import android.content.SharedPreferences
import timber.log.Timber

class AppSharedPreferencesHelper(androidContext: Context) {

    private val preferences: SharedPreferences = androidContext.getSharedPreferences(
        androidContext.getString(R.string.app_preferences),
        Context.MODE_PRIVATE
    )

    /**
     * Each constant's string is the name stored in the file, so renaming one leaves values already
     * saved under the old name unread.
     */
    enum class KEY(val key: String) {
        SUBMIT_PHONE_NUMBER_COUNTER("submit_phone_number_counter"),
        DAILY_OTP_TIMESTAMP("daily_otp_timestamp"),
        CALL_REQUEST_TIMESTAMP("call_request_timestamp"),
    }

    fun getLong(key: KEY, defaultValue: Long): Long {
        val tmp = this.preferences.getLong(key.key, defaultValue)
        Timber.d("getLong: key:$key value:$tmp")
        return tmp
    }

    /**
     * Despite its name, defaultValue is the value that gets written.
     */
    fun putLong(key: KEY, defaultValue: Long) {
        Timber.d("putLong: key:$key value:$defaultValue")
        this.preferences.edit().putLong(key.key, defaultValue).apply()
    }

    fun contains(key: KEY): Boolean = this.preferences.contains(key.key)

    fun getInt(key: KEY, defaultValue: Int): Int {
        val tmp = this.preferences.getInt(key.key, defaultValue)
        Timber.d("getInt: key:$key value:$tmp")
        return tmp
    }

    fun putInt(key: KEY, value: Int) {
        Timber.d("putInt: key:$key value:$value")
        this.preferences.edit().putInt(key.key, value).apply()
    }
}
