package app.push.review;

import au.o_2;

import com.cysarex.common.analytics.AnalyticsWrapper;
import com.cysarex.common.analytics.MixpanelWrapper;

import java.util.Locale;

import kotlin.collections.MapsKt;

public final class AnalyticsUtils {
    public static final AnalyticsUtils instance;

    private AnalyticsUtils() {
    }

    public final void setupAnalytics(String uid, String email, String name, AnalyticsWrapper analyticsWrapper, MixpanelWrapper mixpanelWrapper) {
        o_2.g(analyticsWrapper, "analyticsWrapper");
        o_2.g(mixpanelWrapper, "mixpanelWrapper");
        t20.a_2.a.a(("AnalyticsUtils.setupAnalytics: uid:" + uid) + ", email:" + email + ", name:" + name);
        // Crashlytics skips a null or blank uid, but Mixpanel and the analytics wrapper still
        // receive it.
        CrashlyticsUtils.instance.setUserId2(uid, email);
        // identify runs before setPeopleProperties so the properties attach to uid.
        mixpanelWrapper.identify(uid);
        analyticsWrapper.setUserId(uid);
        // BETA_TESTER is always false and FLAVOUR is fixed; the language comes from the default
        // locale at call time.
        mixpanelWrapper.setPeopleProperties(MapsKt.m(ot.i_2.a(MixpanelWrapper.IdentityTraits.EMAIL.getTrait(), email), ot.i_2.a(MixpanelWrapper.IdentityTraits.NAME.getTrait(), name), ot.i_2.a(MixpanelWrapper.IdentityTraits.BETA_TESTER.getTrait(), false), ot.i_2.a(MixpanelWrapper.IdentityTraits.PHONE_LANGUAGE.getTrait(), Locale.getDefault().getLanguage()), ot.i_2.a(MixpanelWrapper.IdentityTraits.FLAVOUR.getTrait(), "northwind")));
    }

    static {
        AnalyticsUtils analyticsUtils = new AnalyticsUtils();
        instance = analyticsUtils;
    }
}
