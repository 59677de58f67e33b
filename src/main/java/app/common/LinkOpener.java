/*
 * Opens a web address from a Context, either in a Custom Tab or through a generic ACTION_VIEW
 * intent. Both methods are static, so callers do not need the singleton INSTANCE.
 */
package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import kotlin.jvm.internal.Intrinsics;

public final class LinkOpener {
    public static final LinkOpener INSTANCE = new LinkOpener();

    private LinkOpener() {}

    public static void openInCustomTab(Context context, String url) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        Intrinsics.checkNotNullExpressionValue(customTabsIntent,"build(...)");
        // The Custom Tabs intent comes from a Builder with no options set, so the tab uses default
        // appearance.
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    public static void openUrl(Context context, String link) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(link, "link");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
