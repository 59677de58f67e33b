package com.cysarex.common.network;

import kotlin.text.StringsKt;

/**
 * Same as [RetrofitHelper] but points at the /column-detection service path.
 */
public final class ColumnDetectionRetrofitHelper extends RetrofitHelper {

    @Override
    protected String getServerUrl() {
        // A null or blank base URL is returned unchanged, with no path rewrite.
        String base = super.getServerUrl();
        if (base == null || StringsKt.isBlank(base)) return base;
        // Every case-sensitive occurrence is replaced, including one that starts a longer segment,
        // e.g. "/envision/api" becomes "/column-detection/api".
        return StringsKt.replace(base, "/envision", "/column-detection", false);
    }
}
