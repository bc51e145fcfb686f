package com.valsaro.minebex.im;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;

/**
 * Checks before a chat login.
 */
public final class ImLoginUtils {

    private ImLoginUtils() {
    }

    /**
     * A login is only tried while a network is connected.
     */
    public static boolean canConnect(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The address of a host name, or null when it does not resolve. Blocks while resolving.
     */
    public static String resolveHost(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
