package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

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

    /** The version shown to users and sent to the server: the versionName. */
    public static String getAppVersion(Context context) {
        return getVersionName(context);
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
        return AccountManager.isLoggedIn() ? AccountManager.getUserId() : "";
    }

    /** Whether the API config holds a session to send with requests. */
    public static boolean hasSession() {
        BaseApiRequest.BaseApiConfig config = BaseApiRequest.getConfig();
        return config != null && config.getSession() != null && !config.getSession().isEmpty();
    }
}
