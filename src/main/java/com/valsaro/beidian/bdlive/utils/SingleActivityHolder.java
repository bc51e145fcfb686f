/*
 * Keeps one activity at a time in a static weak reference. replaceActivity finishes the stored
 * activity when it is still reachable and differs from the new one, then stores the new one. For
 * example, replaceActivity(A) then replaceActivity(B) finishes A; calling it with B again finishes
 * nothing.
 */
package com.valsaro.beidian.bdlive.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class SingleActivityHolder {
    //使用弱引用
    private static WeakReference<Activity> activityRef;
    private SingleActivityHolder() {
    }
    public static void replaceActivity(Activity activity) {
        //如果字段存在值且弱引用的值不是同一个，就finish旧的activity
        boolean needFinish = isAnotherActivityAlive(activity);
        if (needFinish) {
            finishStoredActivity();
        }
        //无论如何都要启用新的activity
        activityRef = new WeakReference<>(activity);
    }
    /**
     * 如果存储字段存在值并且与入参不同时，返回true
     */
    public static boolean isAnotherActivityAlive(Activity activity) {
        WeakReference<Activity> ref = activityRef;
        if (ref == null) {
            return false;
        }
        Activity stored = ref.get();
        if (stored == null) {
            return false;
        }
        return activity != stored;
    }
    /**
     * Expects a reference to have been stored earlier; replaceActivity calls it only after
     * isAnotherActivityAlive has found one.
     */
    public static void finishStoredActivity() {
        Activity activityFinish = activityRef.get();
        if (activityFinish != null) {
            activityFinish.finish();
        }
    }
}
