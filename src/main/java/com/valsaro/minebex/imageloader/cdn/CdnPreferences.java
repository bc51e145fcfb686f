package com.valsaro.minebex.imageloader.cdn;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.imageloader.okhttp.CdnHosts;

/** Remembers which image CDN host is in use after one was found unavailable. */
public class CdnPreferences {

    private static final String PREFS = "image_cdn";
    private static final String KEY_HOST = "cdn_host";

    /** Stores the other host of the pair as the one in use. */
    public static void onHostUnavailable(Context context, String host) {
        if (context == null || TextUtils.isEmpty(host)) {
            return;
        }
        String other = host.equals(CdnHosts.B1_HOST) ? CdnHosts.B2_HOST : CdnHosts.B1_HOST;
        prefs(context).edit().putString(KEY_HOST, other).apply();
    }

    /** The host in use: the stored one, else the first of the pair. */
    public static String getCdnHost(Context context) {
        if (context == null) {
            return CdnHosts.B1_HOST;
        }
        return prefs(context).getString(KEY_HOST, CdnHosts.B1_HOST);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
