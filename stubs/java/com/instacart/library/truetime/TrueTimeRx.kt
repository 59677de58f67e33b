/*
 * Stand-in for TrueTime (com.github.instacart:truetime-android, served only from JitPack): a plain
 * SNTP client (RFC 4330) on RxJava 2 with the builder the app calls. The server's time, less the
 * half round trip, is kept in shared preferences as the offset from the device clock; TrueTime's
 * static clock (isInitialized, now) is the device clock corrected by that offset.
 */
package com.instacart.library.truetime

import android.content.Context
import android.content.SharedPreferences
import io.reactivex.Single
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.Date

open class TrueTime {
    companion object {
        @Volatile
        internal var offsetMs: Long? = null

        /** A time has been received, in this run or (through the cache) an earlier one. */
        @JvmStatic
        fun isInitialized(): Boolean = offsetMs != null

        @JvmStatic
        fun now(): Date = Date(
            System.currentTimeMillis() +
                (offsetMs ?: throw IllegalStateException("You need to call init() on TrueTime at least once."))
        )
    }
}

class TrueTimeRx private constructor() : TrueTime() {

    private var connectionTimeoutMs = 30_000
    private var retryCount = 0
    private var cache: SharedPreferences? = null

    fun withConnectionTimeout(timeoutMs: Int) = apply { connectionTimeoutMs = timeoutMs }

    fun withRetryCount(count: Int) = apply { retryCount = count }

    fun withSharedPreferencesCache(context: Context) = apply {
        cache = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .also { if (it.contains(KEY_OFFSET)) offsetMs = it.getLong(KEY_OFFSET, 0) }
    }

    fun withLoggingEnabled(enabled: Boolean) = this

    fun initializeRx(ntpHost: String): Single<Date> =
        Single.fromCallable { requestTime(ntpHost) }.retry(retryCount.toLong())

    private fun requestTime(ntpHost: String): Date = DatagramSocket().use { socket ->
        socket.soTimeout = connectionTimeoutMs
        val buffer = ByteArray(48).also { it[0] = 0x1B } // version 3, client mode
        val sentAt = System.currentTimeMillis()
        socket.send(DatagramPacket(buffer, buffer.size, InetAddress.getByName(ntpHost), 123))
        socket.receive(DatagramPacket(buffer, buffer.size))
        val receivedAt = System.currentTimeMillis()
        val serverTime = (readUnsigned(buffer, 40) - NTP_EPOCH_OFFSET) * 1000 +
            readUnsigned(buffer, 44) * 1000 / 0x1_0000_0000L
        val now = serverTime + (receivedAt - sentAt) / 2
        offsetMs = now - receivedAt
        cache?.edit()?.putLong(KEY_OFFSET, now - receivedAt)?.apply()
        Date(now)
    }

    private fun readUnsigned(buffer: ByteArray, offset: Int): Long =
        (0 until 4).fold(0L) { value, i -> (value shl 8) or (buffer[offset + i].toLong() and 0xFF) }

    companion object {
        private const val CACHE_NAME = "com.instacart.library.truetime.shared_preferences"
        private const val KEY_OFFSET = "offset"
        private const val NTP_EPOCH_OFFSET = 2_208_988_800L

        @JvmStatic
        fun build() = TrueTimeRx()
    }
}
