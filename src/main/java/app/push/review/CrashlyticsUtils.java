/*
 * Sets Firebase Crashlytics user data through one shared instance.
 */
package app.push.review;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.text.StringsKt;

public final class CrashlyticsUtils {
    public static final CrashlyticsUtils instance;

    private CrashlyticsUtils() {
    }

    public final void setUserId2(String uid, String email) {
        // Null or blank ids are skipped, so any id set earlier stays in place.
        if (uid != null && !StringsKt.isBlank(uid)) {
            FirebaseCrashlytics.getInstance().setUserId(uid);
        }

    }

    public final void setUserStatus(String userStatus) {
        Intrinsics.checkNotNullParameter(userStatus, "userStatus");
        // The status is stored under the custom key user_status.
        FirebaseCrashlytics.getInstance().setCustomKey("user_status", userStatus);
    }

    static {
        CrashlyticsUtils crashlyticsUtils = new CrashlyticsUtils();
        instance = crashlyticsUtils;
    }
}
