/*
 * Holds static settings for the message channel. These are an on/off switch stored in preferences,
 * the response timeout, and the set of API method names allowed to use the channel. The
 * interceptor checks isEnabled and isAllowedMethod, and MsgChannel reads the timeout when it
 * initialises.
 */
package com.valsaro.minebex.msgchannel;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class MsgChannelConfig {

    private final static String switchKey = "msg_channel_switch";

    private final static long minTimeout = 1000; // 默认超时时间
    private final static long maxTimeout = 5000; // 最长超时时间
    /**
     * Starts at 1000 ms. setResponseTimeout accepts only 1 to 4999; for example, 5000 or 0 is
     * ignored and the old value is kept.
     */
    private static long responseTimeout = minTimeout;

    private static Set<String> allowedMethods = new HashSet<>();

    public static boolean isEnabled() {
        // Defaults to true when the preference has never been written.
        return PreferenceUtils.getBoolean(AppGlobals.getApplication(), switchKey, true);
    }

    public static void setEnabled(boolean enabled) {
        PreferenceUtils.putBoolean(AppGlobals.getApplication(), switchKey, enabled);
    }

    public static void setResponseTimeout(long timeout) {
        if (timeout > 0 && timeout < maxTimeout) {
            responseTimeout = timeout;
        }
    }

    public static long getResponseTimeout() {
        return responseTimeout;
    }

    public static void addAllowedMethod(String method) {
        allowedMethods.add(method);
    }

    public static void addAllowedMethods(String[] methods) {
        Collections.addAll(allowedMethods, methods);
    }

    public static void addAllowedMethods(List<String> methods) {
        allowedMethods.addAll(methods);
    }

    public static void addAllowedMethods(Set<String> methods) {
        allowedMethods.addAll(methods);
    }

    /**
     * Instance method that returns the live static set, not a copy, so changes to the returned set
     * affect isAllowedMethod.
     */
    public Set<String> getAllowedMethods() {
        return allowedMethods;
    }

    public static boolean isAllowedMethod(String method) {
        return allowedMethods.contains(method);
    }

}
