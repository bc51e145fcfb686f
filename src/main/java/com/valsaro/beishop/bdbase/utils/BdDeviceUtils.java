package com.valsaro.beishop.bdbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Device settings for development. By default the network client ignores the device's proxy;
 * with the Charles switch on (development settings) it goes through the device's HTTP proxy, so
 * the traffic can be inspected.
 */
public class BdDeviceUtils {

    private static final String PREFS = "bd_device_settings";
    private static final String KEY_CHARLES_ENABLED = "charles_enabled";

    public static boolean isCharlesEnabled() {
        return prefs().getBoolean(KEY_CHARLES_ENABLED, false);
    }

    public static void setCharlesEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_CHARLES_ENABLED, enabled).apply();
    }

    /**
     * The device's HTTP proxy when the Charles switch is on and a proxy is set, otherwise a direct
     * connection. Never null.
     */
    public static Proxy getProxy() {
        if (!isCharlesEnabled()) {
            return Proxy.NO_PROXY;
        }
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
            return Proxy.NO_PROXY;
        }
        try {
            return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, Integer.parseInt(port)));
        } catch (IllegalArgumentException e) {
            return Proxy.NO_PROXY;
        }
    }

    private static SharedPreferences prefs() {
        return AppGlobals.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
