package com.valsaro.beishop.bdbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Conversion statistics: the app's activation (reported once per install), a new user's login and
 * a paid order, each sent as a "bd_conversion" event.
 */
public class BdStatistics {

    public static final int EVENT_ACTIVATE = 0;
    public static final int EVENT_REGISTER = 1;
    public static final int EVENT_PAY = 2;

    private static final String EVENT_NAME = "bd_conversion";
    private static final String PREFS = "bd_statistics";
    private static final String KEY_REPORTED = "reported_";

    /**
     * Sends the event once per install; later calls for the same event are ignored.
     */
    public static void report(int event) {
        SharedPreferences prefs = AppGlobals.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_REPORTED + event, false)) {
            return;
        }
        prefs.edit().putBoolean(KEY_REPORTED + event, true).apply();
        send(event, null);
    }

    /**
     * Sends the event every time it happens.
     */
    public static void record(int event) {
        send(event, null);
    }

    /**
     * A new user logged in (registered), with the way they logged in.
     */
    public static void recordLogin(int loginType) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("login_type", loginType);
        send(EVENT_REGISTER, extra);
    }

    private static void send(int event, Map<String, Object> extra) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", eventName(event));
        if (extra != null) {
            params.putAll(extra);
        }
        EventTracker.getInstance().trackEvent(EVENT_NAME, params);
    }

    private static String eventName(int event) {
        switch (event) {
            case EVENT_ACTIVATE:
                return "activate";
            case EVENT_REGISTER:
                return "register";
            case EVENT_PAY:
                return "pay";
            default:
                return String.valueOf(event);
        }
    }
}
