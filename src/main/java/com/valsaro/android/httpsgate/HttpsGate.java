package com.valsaro.android.httpsgate;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Switches plain-http requests to https for the hosts known to serve https (the white hosts,
 * subdomains included) while the gate is on. State and hosts are kept in preferences, so they
 * hold from the start of the next launch (init).
 */
public class HttpsGate {

    private static final String PREFS = "https_gate";
    private static final String KEY_STATE = "state";
    private static final String KEY_HOSTS = "white_hosts";

    private static volatile boolean state;
    private static volatile Set<String> whiteHosts = Collections.emptySet();

    /** Loads the saved state and white hosts. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        state = prefs.getBoolean(KEY_STATE, false);
        whiteHosts = Collections.unmodifiableSet(new HashSet<>(prefs.getStringSet(KEY_HOSTS, Collections.<String>emptySet())));
    }

    /** Whether the gate is on. */
    public static boolean getState() {
        return state;
    }

    /** Turns the gate on or off and saves it. */
    public static void forceTurnHttps(Context context, boolean enable) {
        goodgame(context, enable);
    }

    private static void goodgame(Context context, boolean enable) {
        state = enable;
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_STATE, enable).apply();
        }
    }

    /** Adds hosts that serve https and saves the list; null or empty adds nothing. */
    public static void addWhiteHosts(Context context, String[] hosts) {
        if (hosts == null || hosts.length == 0) {
            return;
        }
        Set<String> merged = new HashSet<>(whiteHosts);
        for (String host : Arrays.asList(hosts)) {
            if (!TextUtils.isEmpty(host)) {
                merged.add(host.trim().toLowerCase());
            }
        }
        whiteHosts = Collections.unmodifiableSet(merged);
        if (context != null) {
            prefs(context).edit().putStringSet(KEY_HOSTS, new HashSet<>(merged)).apply();
        }
    }

    /** The url with https instead of http when the gate is on and its host is white; else unchanged. */
    public static String turn(String url) {
        if (!state || url == null || !url.regionMatches(true, 0, "http://", 0, 7)) {
            return url;
        }
        String host = getHostName(url);
        if (host == null || !isWhite(host.toLowerCase())) {
            return url;
        }
        return "https://" + url.substring(7);
    }

    /** The host of a url, or null when it has none. */
    public static String getHostName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getHost();
    }

    private static boolean isWhite(String host) {
        for (String white : whiteHosts) {
            if (host.equals(white) || host.endsWith("." + white)) {
                return true;
            }
        }
        return false;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
