/*
 * Links the signed-in user across crash reporting, Mixpanel and a general analytics wrapper
 * through one shared instance created in the static initializer.
 */
package app.push.review;

import kotlin.jvm.internal.Intrinsics;

import com.cysarex.common.analytics.AnalyticsWrapper;
import com.cysarex.common.analytics.MixpanelWrapper;

import java.util.Locale;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import timber.log.Timber;

public final class AnalyticsUtils {
    public static final AnalyticsUtils instance;

    private AnalyticsUtils() {
    }

    /**
     * Both wrappers must be non-null, but uid, email and name may be null. The uid goes to
     * Crashlytics (skipped there if blank), to Mixpanel identify and to the analytics user id.
     * Mixpanel people properties then record the email, the name, a false beta-tester flag, the
     * device's default language and a fixed flavour string.
     */
    public final void setupAnalytics(String uid, String email, String name, AnalyticsWrapper analyticsWrapper, MixpanelWrapper mixpanelWrapper) {
        Intrinsics.checkNotNullParameter(analyticsWrapper, "analyticsWrapper");
        Intrinsics.checkNotNullParameter(mixpanelWrapper, "mixpanelWrapper");
        Timber.d(("AnalyticsUtils.setupAnalytics: uid:" + uid) + ", email:" + email + ", name:" + name);
        CrashlyticsUtils.instance.setUserId2(uid, email);
        mixpanelWrapper.identify(uid);
        analyticsWrapper.setUserId(uid);
        mixpanelWrapper.setPeopleProperties(MapsKt.mapOf(TuplesKt.to(MixpanelWrapper.IdentityTraits.EMAIL.getTrait(), email), TuplesKt.to(MixpanelWrapper.IdentityTraits.NAME.getTrait(), name), TuplesKt.to(MixpanelWrapper.IdentityTraits.BETA_TESTER.getTrait(), false), TuplesKt.to(MixpanelWrapper.IdentityTraits.PHONE_LANGUAGE.getTrait(), Locale.getDefault().getLanguage()), TuplesKt.to(MixpanelWrapper.IdentityTraits.FLAVOUR.getTrait(), "northwind")));
    }

    static {
        AnalyticsUtils analyticsUtils = new AnalyticsUtils();
        instance = analyticsUtils;
    }
}
