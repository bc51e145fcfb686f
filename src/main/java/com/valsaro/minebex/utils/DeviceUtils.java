package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import android.annotation.SuppressLint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.UserManager;
import android.telephony.TelephonyManager;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.net.BaseApiRequest;

/** Facts about this app's install and the device it runs on. */
public class DeviceUtils {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's versionName ("4.2.0"), or "" when the package cannot be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** The app's versionCode, or 0 when the package cannot be read. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getProcessName(Context context) {
        return DisplayUtils.getProcessName(context);
    }

    /** Whether this is a debuggable build of the app. */
    public static boolean isDebug() {
        return AppGlobals.context != null
                && (AppGlobals.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Crash reports are sent from release builds only. */
    public static boolean isCrashReportDisabled() {
        return isDebug();
    }

    /** The distribution channel, from the manifest's "channel" meta-data; "" when it has none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData != null ? info.metaData.get("channel") : null;
            return channel != null ? channel.toString() : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The signed-in user's id, or "" when nobody is signed in. */
    public static String getUserId(Context context) {
        return AccountManager.isLogin() ? AccountManager.getUserId() : "";
    }

    /**
     * Whether the device's user has logged in to the device since it started (unlocked it), so the
     * app's stored data, the API session among it, can be read. Nothing about the app's own sign-in.
     */
    public static boolean isLoggedIn() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || AppGlobals.getApplication() != null
                && ((UserManager) AppGlobals.getApplication().getSystemService(Context.USER_SERVICE)).isUserUnlocked();
    }

    /**
     * Whether the app has set up its API session: the config that names the gateway and reads the
     * signed-in session, if any, for every request.
     */
    public static boolean hasSession() {
        return BaseApiRequest.getConfig() != null;
    }

    private static String sUdid;

    /**
     * The device's udid: the one stored in "openudid_prefs", made anew by OpenUdid when none is
     * stored or the stored one is a known shared value. Kept in memory once read.
     */
    public static synchronized String getUdid(Context context) {
        if (sUdid == null || sUdid.isEmpty()) {
            SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
            sUdid = OpenUdid.getUdid(context, prefs.getString("openudid", null));
        }
        return sUdid;
    }

    /** The phone's IMEI where the app may read it; "" otherwise. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The Wi-Fi MAC address, or null when it cannot be read. */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
            return info != null ? info.getMacAddress() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The active network: "WIFI", "2G", "3G", "4G", "5G", "MOBILE"; "" with no network. */
    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        switch (NetworkUtils.getNetworkType(AppGlobals.getApplication())) {
            case NetworkUtils.NETWORK_WIFI:
                return "WIFI";
            case NetworkUtils.NETWORK_2G:
                return "2G";
            case NetworkUtils.NETWORK_3G:
                return "3G";
            case NetworkUtils.NETWORK_4G:
                return "4G";
            case NetworkUtils.NETWORK_5G:
                return "5G";
            case NetworkUtils.NETWORK_UNKNOWN:
                return "MOBILE";
            default:
                return "";
        }
    }

    /** "Android" and the OS release, e.g. "Android 10". */
    public static String getOsInfo(Context context) {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** The build's id as set at start (AppGlobals.buildId); "" when none was set. */
    public static String getBuildId(Context context) {
        return AppGlobals.buildId != null ? AppGlobals.buildId : "";
    }

    /** The app and device facts sent with requests, as a JSON object's text. */
    public static String getClientInfo() {
        return getClientInfo(false);
    }

    /**
     * The app and device facts sent with requests, as a JSON object of strings; with
     * withDeviceIds the udid and IMEI are added.
     */
    public static String getClientInfo(boolean withDeviceIds) {
        Context context = AppGlobals.getApplication();
        if (context == null) {
            return "";
        }
        java.util.Map<String, String> info = new java.util.LinkedHashMap<>();
        info.put("os", "android");
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("app_version", getVersionName(context));
        info.put("channel", getChannel(context));
        info.put("screen_width", String.valueOf(getScreenWidth(context)));
        info.put("screen_height", String.valueOf(getScreenHeight(context)));
        info.put("network", getNetworkType());
        if (withDeviceIds) {
            info.put("udid", getUdid(context));
            info.put("imei", getImei(context));
        }
        return new com.google.gson.Gson().toJson(info);
    }

    /** Debug builds are signed with the debug key, so only they skip the signature check. */
    public static boolean shouldIgnoreSignError() {
        return isDebug();
    }

    /** Requests carry no cookie while nobody is signed in. */
    public static boolean shouldClearCookie() {
        return !AccountManager.isLogin();
    }

    /** Analytics are reported from release builds only, like crash reports. */
    public static boolean isReportAllowed() {
        return !isCrashReportDisabled();
    }
}
