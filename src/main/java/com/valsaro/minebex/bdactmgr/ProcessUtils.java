/*
 * Process-wide helpers that classify the device as low-memory and find the current process's name,
 * each computed once and kept in static fields for later calls. isLowMemoryDevice and isLowMemory
 * share one cached verdict, and isMainProcess and isProcessName build on the cached process name.
 */
package com.valsaro.minebex.bdactmgr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.List;

public class ProcessUtils {

    private static boolean lowMemory = false;
    private static boolean memoryChecked;
    private static String processName;


    public static boolean isLowMemoryDevice() {
        return isLowMemory(AppGlobals.getApplication());
    }

    public static boolean isLowMemory(Context context) {
        // Only the first call computes; later calls return the cached verdict even with another
        // context or a changed OOM counter.
        if (!memoryChecked) {
            // 低端机的标准：
            //1.应用可用内存 < 80m
            //2.内存与屏幕像素数之比过低
            //3.android 5.0 及以上且内存 < 160m
            //4.oom的次数
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getMemoryClass is the per-app heap limit in megabytes; the ratio below scales it by
            // 100000 over the screen pixel count, e.g. 192 on 1080x1920 gives 19200000 / 2073600 =
            // 9, not below 6.
            int memSize = am.getMemoryClass();
            int screenSize = 1000 * 100 * memSize / (BdUtils.getScreenWidth(AppGlobals.getApplication()) * BdUtils.getScreenHeight(AppGlobals.getApplication()));
            lowMemory = memSize < 80 || screenSize < 6;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && memSize < 160) {
                // android 5.0 及以上内存不足 160m 也视为低端机
                lowMemory = true;
            }
            // Only a device that passed the other checks is looked at here; two or more recorded
            // OOMs mark it low-memory.
            if (!lowMemory && PreferenceUtils.get(context, "bd_oom_times", 0) > 1) {
                // 大内存机OOM了2次，都标记为低端机
                lowMemory = true;
            }
            memoryChecked = true;
        }
        return lowMemory;
    }

    public static String getProcessName(Context context) {
        // A null or empty cached name triggers a lookup; a failed lookup leaves it null and is
        // retried on the next call.
        if (TextUtils.isEmpty(processName)) {
            processName = findProcessName(context);
        }
        return processName;
    }

    private static String findProcessName(Context context){
        if (context == null) {
            return null;
        }
        if (processName != null) {
            return processName;
        }

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
            // Matches this process's pid against the running processes; if none matches, null is
            // returned.
            if (appProcess != null && appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }


    public static boolean isMainProcess(Context context) {
        // The main process is the one named after the package, compared ignoring case; a null
        // process name compares unequal and gives false.
        return isProcessName(context, context.getPackageName());
    }

    public static boolean isProcessName(Context context, String name) {
        if (name == null) {
            return false;
        }
        String process = getProcessName(context);
        return name.equalsIgnoreCase(process);
    }
}
