package com.valsaro.minebex.util;

import android.os.Bundle;

/**
 * Reads page arguments from an intent's extras.
 */
public final class BundleUtils {

    /** The key of a page's web fallback, opened when the native page cannot render. */
    public static final String KEY_FALLBACK_URL = "fallback_url";

    private BundleUtils() {
    }

    /** The web fallback URL of the page, or null when there is none. */
    public static String getFallbackUrl(Bundle bundle) {
        return bundle == null ? null : bundle.getString(KEY_FALLBACK_URL);
    }
}
