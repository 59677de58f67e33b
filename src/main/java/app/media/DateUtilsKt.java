/*
 * Formats Dates as day-month-year or ISO year-month-day text and supplies a current time that
 * prefers TrueTime's network-synced clock; formatting errors are logged and turned into an empty
 * string.
 */
package app.media;

import com.instacart.library.truetime.TrueTime;
import com.instacart.library.truetime.TrueTimeRx;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import logging.AppLog;
import kotlin.jvm.internal.Intrinsics;

/**
 * Date formatting and current-time helpers.
 */
public abstract class DateUtilsKt {

    public static final String formatDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "<this>");
        // A new SimpleDateFormat per call avoids sharing one across threads, since the class is
        // not thread-safe; it uses the default locale and time zone.
        DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            return simpleDateFormat.format(date);
        } catch (Exception exception) {
            AppLog.logger.error(exception, "GetCurrentDate: error formatting date to String");
            return "";
        }
    }

    /**
     * The receiver is only null-checked. While TrueTime has no network time yet, the device clock is
     * used instead.
     */
    public static final Date getStableNow(TrueTimeRx trueTime) {
        Intrinsics.checkNotNullParameter(trueTime, "<this>");
        AppLog.logger.log("stableNow: Fetch TrueTime");
        Date date = TrueTime.isInitialized() ? TrueTime.now() : new Date();
        AppLog.logger.log("stableNow: " + date);
        Intrinsics.checkNotNull(date);
        return date;
    }

    public static final String formatIsoDate(long millis) {
        // millis counts from the Unix epoch and the day comes from the default time zone, so 0
        // formats as 1970-01-01 only where that zone is at or ahead of UTC.
        Date date = new Date(millis);
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return simpleDateFormat.format(date);
        } catch (Exception exception) {
            AppLog.logger.error(exception, "GetCurrentDate: error formatting date to String");
            return "";
        }
    }
}
