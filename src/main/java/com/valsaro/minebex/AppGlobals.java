/*
 * Process-wide static holders for the Application, its context, version fields, a start counter
 * and the last active time. Helpers ask ActivityTracker about the foreground and set up crash
 * reporting. MineBexApplicationLike.onBaseContextAttached assigns application and context, so both
 * are null before it runs.
 */
package com.valsaro.minebex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.valsaro.minebex.core.ActivityTracker;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.VersionUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class AppGlobals {
    public static Application application;
    public static Context context;
    public static String versionName = "";
    public static String buildId = "";
    public static int startCount = 0;
    /**
     * Wall-clock milliseconds; 0 marks the app as inactive.
     */
    private static long lastActiveTime;

    public static Application getApplication() {
        return application;
    }

    public static void updateActiveTime(boolean active) {
        if (active) {
            lastActiveTime = System.currentTimeMillis();
        } else {
            lastActiveTime = 0;
        }
    }

    /**
     * 判断app是否在6小时内处于激活状态
     */
    public static boolean isRecentlyActive() {
        // 21600000 ms is 6 × 60 × 60 × 1000, or six hours. After updateActiveTime(false) the
        // stored 0 is older than any time within that window, so this returns false.
        if ((System.currentTimeMillis() - 21600000) < lastActiveTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断如今app前台.
     */
    public static boolean isForeground() {
        return ActivityTracker.getInstance().isForeground();
    }

    public static Activity getCurrentActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }

    /**
     * 设置腾讯bugly.
     */
    public static void initCrashReporting() {
        try {
            // Reads AppGlobals.context, so this must run after onBaseContextAttached. Any
            // Throwable, such as one caused by a null context, is printed and startup continues.
            if (DeviceUtils.isCrashReportDisabled()) return;
            Context context = AppGlobals.context;
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(DeviceUtils.getChannel(context));
            // The reported app version is overridden only when running against the test server.
            if (MinebexConfig.isTestServer) {
                strategy.setAppVersion(VersionUtils.getAppVersion());
            }
            CrashReport.initCrashReport(context, MinebexConfig.appKey, false, strategy);
            CrashReport.setUserId(DeviceUtils.getUserId(context));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
