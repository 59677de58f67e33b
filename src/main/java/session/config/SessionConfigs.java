/*
 * Immutable holder for five optional session values, where null means a value is absent: enabled
 * flag, sampling rate, restart timeout, cache duration and cache update time. equals and hashCode
 * both cover all five fields, and two nulls count as equal.
 */
package session.config;

import kotlin.jvm.internal.Intrinsics;

public final class SessionConfigs {
    private final Boolean sessionEnabled;
    private final Double sessionSamplingRate;
    private final Integer sessionRestartTimeout;
    private final Integer cacheDuration;
    private final Long cacheUpdatedTime;
    public SessionConfigs(Boolean sessionEnabled, Double sessionSamplingRate, Integer sessionRestartTimeout,
                          Integer cacheDuration, Long cacheUpdatedTime) {
        this.sessionEnabled = sessionEnabled;
        this.sessionSamplingRate = sessionSamplingRate;
        this.sessionRestartTimeout = sessionRestartTimeout;
        this.cacheDuration = cacheDuration;
        this.cacheUpdatedTime = cacheUpdatedTime;
    }
    /**
     * All getters return boxed values that may be null, so callers must check before unboxing.
     */
    public final Boolean getSessionEnabled() {
        return this.sessionEnabled;
    }

    public final Double getSessionSamplingRate() {
        return this.sessionSamplingRate;
    }

    public final Integer getSessionRestartTimeout() {
        return this.sessionRestartTimeout;
    }

    public final Integer getCacheDuration() {
        return this.cacheDuration;
    }

    public final Long getCacheUpdatedTime() {
        return this.cacheUpdatedTime;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionConfigs)) {
            return false;
        }

        SessionConfigs that = (SessionConfigs) other;

        // Intrinsics.areEqual treats two nulls as equal and one null as unequal, otherwise using
        // equals. For the Double field this means NaN equals NaN, while 0.0 and -0.0 differ.
        if (!Intrinsics.areEqual(this.sessionEnabled, that.sessionEnabled)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sessionSamplingRate, that.sessionSamplingRate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sessionRestartTimeout, that.sessionRestartTimeout)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cacheDuration, that.cacheDuration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cacheUpdatedTime, that.cacheUpdatedTime)) {
            return false;
        }
        return true;
    }
    public int hashCode() {
        // A null field adds 0, which keeps hashCode consistent with equals; an instance with all
        // fields null hashes to 0.
        int result = sessionEnabled == null ? 0 : sessionEnabled.hashCode();
        result = 31 * result + (sessionSamplingRate == null ? 0 : sessionSamplingRate.hashCode());
        result = 31 * result + (sessionRestartTimeout == null ? 0 : sessionRestartTimeout.hashCode());
        result = 31 * result + (cacheDuration == null ? 0 : cacheDuration.hashCode());
        result = 31 * result + (cacheUpdatedTime == null ? 0 : cacheUpdatedTime.hashCode());
        return result;
    }
    public String toString() {
        String s = "SessionConfigs(sessionEnabled=" +
                this.sessionEnabled +
                ", sessionSamplingRate=" +
                this.sessionSamplingRate +
                ", sessionRestartTimeout=" +
                this.sessionRestartTimeout +
                ", cacheDuration=" +
                this.cacheDuration +
                ", cacheUpdatedTime=" +
                this.cacheUpdatedTime +
                ")";
        return s;
    }
}
