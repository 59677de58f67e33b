package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import au.o_2;

public final class LinkOpener {
    public static final LinkOpener INSTANCE = new LinkOpener();

    private LinkOpener() {}

    /**
     * Opens the url in a Custom Tab built with default builder settings.
     */
    public final void openInCustomTab(Context context, String url) {
        o_2.g(context, "context");
        o_2.g(url, "url");
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        o_2.f(customTabsIntent,"build(...)");
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    public final void openUrl(Context context, String link) {
        o_2.g(context, "context");
        o_2.g(link, "link");
        // When no activity handles the link, the stack trace is printed and the call returns
        // normally. Other exceptions propagate.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
