package com.valsaro.minebex.util;

import android.text.TextUtils;

/**
 * URL string helpers.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * url without its query ("?..."); the fragment ("#...") is kept only when keepFragment is set.
     */
    public static String removeQuery(String url, boolean keepFragment) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int hash = url.indexOf('#');
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String rest = hash >= 0 ? url.substring(0, hash) : url;
        int question = rest.indexOf('?');
        if (question >= 0) {
            rest = rest.substring(0, question);
        }
        return keepFragment ? rest + fragment : rest;
    }
}
