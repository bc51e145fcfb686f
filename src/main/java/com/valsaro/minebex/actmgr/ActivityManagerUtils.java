package com.valsaro.minebex.actmgr;

import android.app.ActivityManager;
import android.content.Context;

/** What kind of device the page limits run on. */
public final class ActivityManagerUtils {

    /** A heap limit at or below this many MB counts as low memory. */
    private static final int LOW_MEMORY_CLASS_MB = 128;
    /** Less RAM than this counts as a low-end device. */
    private static final long LOW_END_TOTAL_MEM = 2L * 1024 * 1024 * 1024;

    private static Context sContext;

    private ActivityManagerUtils() {
    }

    static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static ActivityManager activityManager() {
        return sContext != null ? (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE) : null;
    }

    /** The app's heap limit is small. */
    public static boolean isLowMemoryDevice() {
        ActivityManager am = activityManager();
        return am != null && am.getMemoryClass() <= LOW_MEMORY_CLASS_MB;
    }

    /** The system says it is a low-RAM device, or it has less than 2 GB. */
    public static boolean isLowEndDevice() {
        ActivityManager am = activityManager();
        if (am == null) {
            return false;
        }
        if (am.isLowRamDevice()) {
            return true;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem > 0 && info.totalMem < LOW_END_TOTAL_MEM;
    }
}
