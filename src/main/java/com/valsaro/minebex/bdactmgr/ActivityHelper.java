/*
 * Limits how many activities stay open in the main process, using lifecycle callbacks that init
 * registers only when the config switch is on. Each created activity is appended to a list of weak
 * references. Two trims then run: a per-class limit that finishes the oldest instances of the new
 * activity's class, and a global limit, lowered when the heap is nearly full, that finishes the
 * oldest closeable activities. Both scans stop at the first BaseActivity marked mIsKeepStack.
 * Destroyed activities are removed from the list.
 */
package com.valsaro.minebex.bdactmgr;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.valsaro.minebex.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Activity栈管理类
 * 按同类页面个数和剩余内存finish掉前面的activity
 */
public class ActivityHelper {
    private static final String TAG = "BdActivityHelper";

    /**
     * Kept in creation order, oldest first, so both trims finish the earliest activities. Entries
     * are added in trackActivity and removed on destroy.
     */
    private static List<WeakReference<Activity>> activityRefs = new ArrayList<>(); //主要控制finish
    /**
     * Cleared on pause only if it still points to the pausing activity, so a late pause of an
     * older activity does not clear a newer one.
     */
    private static WeakReference<Activity> currentActivityRef;
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Counts only top-level activities of the main process; the shown code only logs it.
     */
    private static AtomicInteger totalActivityCount = new AtomicInteger(0);

    public static void init(Application application) {
        registerCallbacks(application);
    }

    /**
     * isAHOpen is true when no config is available, so tracking runs unless a config turns it off.
     */
    public static void registerCallbacks(Application application) {
        boolean isAHopen = ActivityHelperConfig.isAHOpen();
        if (isAHopen) {
            Application.ActivityLifecycleCallbacks callbacks = getLifecycleCallbacks();
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    private static Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Creation and destruction are both filtered to the main process, so additions
                    // to and removals from the list stay paired.
                    if (ProcessUtils.isMainProcess(activity)) {
                        onActivityOpened(activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    currentActivityRef = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (currentActivityRef != null && currentActivityRef.get() == activity) {
                        currentActivityRef = null;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (ProcessUtils.isMainProcess(activity)) {
                        onActivityClosed(activity);
                    }
                }
            };
        }
        return lifecycleCallbacks;
    }

    /**
     * 根据configManager中限定的页面个数来管理
     */
    private static int getActivityLimit(Activity activity) {
        // Integer.MAX_VALUE means there is no per-class limit, and trackActivity then skips the
        // same-class trim. Every class not listed gets the detail limits. For example, a
        // low-memory device with no config allows 2 instances.
        if (activity == null) {
            return Integer.MAX_VALUE;
        }
        try {
            String clzName = ClassNameUtils.getClassName(activity.getClass());
            if (clzName == null) {
                return Integer.MAX_VALUE;
            } else if (clzName != null && (clzName.contains("com.tencent.tinker") || clzName.contains("PayNewActivity"))) {
                return Integer.MAX_VALUE;
            } else if ("com.valsaro.beishop.home.detail.PdtDetailActivity".equals(ClassNameUtils.getClassName(activity.getClass()))) {
                return ProcessUtils.isLowMemoryDevice() ? ActivityHelperConfig.getDetailSmallCount() : ActivityHelperConfig.getDetailLargeCount();
            } else if ("com.valsaro.minebex.weex.WXDevActivity".equals(ClassNameUtils.getClassName(activity.getClass()))
                    || "com.valsaro.minebex.weex.BdWXDevActivity".equals(ClassNameUtils.getClassName(activity.getClass()))
                    || "com.valsaro.minebex.compat.WebViewActivity".equals(ClassNameUtils.getClassName(activity.getClass()))) {
                return ProcessUtils.isLowMemoryDevice() ? ActivityHelperConfig.getWeexSmallCount() : ActivityHelperConfig.getWeexLargeCount();
            } else {
                return ProcessUtils.isLowMemoryDevice() ? ActivityHelperConfig.getDetailSmallCount() : ActivityHelperConfig.getDetailLargeCount();
            }
        } catch (Exception e) {
            //避免崩溃
        }
        // Reached only when the lookup throws, so an error also disables the per-class trim.
        return Integer.MAX_VALUE;
    }

    private static void trackActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        int activityMaxCount = getActivityLimit(activity);
        // Added before the scan, so the new activity counts toward its own class limit.
        activityRefs.add(new WeakReference(activity));

        if (activityMaxCount != Integer.MAX_VALUE) {
            Class clazz = activity.getClass();
            ArrayList<Activity> sameActivities = new ArrayList<>();
            for (int i = 0; i < activityRefs.size(); i++) {
                if (activityRefs.get(i) == null) {
                    continue;
                }
                Activity activity_item = activityRefs.get(i).get();
                if (activity_item != null) {
                    // Only instances opened before the keep-stack page are collected, so newer
                    // ones, including the new activity, can fall outside the count.
                    if (activity_item instanceof BaseActivity && ((BaseActivity) activity_item).mIsKeepStack) {
                        //activity栈中如果有比较重要的页面，放弃检测规则
                        break;
                    }
                    if (clazz.equals(activity_item.getClass())) {
                        sameActivities.add(activity_item);
                    }
                }
            }
            trimActivities(sameActivities, activity, activityMaxCount);
        }

        //按内存大小检测Activity个数，直接按Activity 检测
        trimByMemory();
    }

    /**
     * 同类页面超过上限时，finish掉最早打开的那些
     */
    private static void trimActivities(ArrayList<Activity> sameActivities, Activity activity, int activityMaxCount) {
        if (sameActivities == null || activity == null) {
            return;
        }
        int size = sameActivities.size();
        // Prunes null or finishing entries other than the last, but only when the new activity is
        // a BaseActivity. i and size step back after each removal so the next entry is not
        // skipped.
        for (int i = 0; i < size - 1; i++) {
            Activity activityItem = sameActivities.get(i);
            if (!activity.equals(activityItem) && activity instanceof BaseActivity) {
                if (activityItem == null || activityItem.isFinishing()) {
                    sameActivities.remove(i);
                    size--;
                    i--;
                }
            }
        }
        // Finishes the oldest size minus limit entries. For example, with a limit of 3 and live
        // instances A1 to A4 (A4 new), 4 − 3 = 1, so A1 is finished.
        if (size > activityMaxCount) {
            for (int i = 0; i < size - activityMaxCount; i++) {
                Activity item = sameActivities.get(i);
                if (item != null && !item.isFinishing()) {
                    item.finish();
                }
            }
        }
    }

    private static void trimByMemory() {
        int max_count = ActivityHelperConfig.getMaxLargeCount();
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Heap headroom: the maximum heap minus the memory in use (total − free).
        long memleft = maxMemory - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();

        boolean lowMemory = ProcessUtils.isLowMemoryDevice();

        //剩余内存不足时先GC，并降低页面上限
        int reducedCount = 5;
        int memoryRatioLimit;
        if (lowMemory) {
            reducedCount = ActivityHelperConfig.getMaxSmallCount();
            memoryRatioLimit = 5;
        } else {
            memoryRatioLimit = 7;
        }
        // Integer ratio of maximum heap to headroom. For example, 256 MB maximum with 32 MB left
        // gives 8, which reaches 7 on a normal device, so the cap drops from the large count
        // (default 15) to 5. On a low-memory device the threshold is 5 and the cap becomes the
        // small count (default 4).
        if (maxMemory / memleft >= memoryRatioLimit) {
            System.gc();
            max_count = reducedCount;
        }
        //没有超过界限，不需要清理activity栈
        if (activityRefs.size() <= max_count) {
            return;
        }
        int activityCount = 0;
        for (int i = 0; i < activityRefs.size(); i++) {
            Activity activityItem = activityRefs.get(i).get();
            if (activityItem != null) {
                if (activityItem instanceof BaseActivity && ((BaseActivity) activityItem).mIsKeepStack) {
                    //activity栈中如果有比较重要的页面，放弃检测规则
                    break;
                }
                if (isCloseable(activityItem)) {
                    activityCount++;
                }
            }
        }
        if (activityCount > max_count) {
            int needClose = activityCount - max_count;
            // Finishes from the oldest end until the excess is used up. For example, a cap of 5
            // with 8 closeable activities finishes the first 3.
            for (int i = 0; i < activityRefs.size() && needClose > 0; i++) {
                if (activityRefs.get(i) == null) {
                    continue;
                }
                Activity activityItem = activityRefs.get(i).get();
                if (activityItem != null) {
                    if (activityItem instanceof BaseActivity && ((BaseActivity) activityItem).mIsKeepStack) {
                        //activity栈中如果有比较重要的页面，放弃检测规则
                        break;
                    }
                    if (isCloseable(activityItem)) {
                        activityItem.finish();
                        needClose--;
                    }
                }
            }
        }
    }


    /**
     * 简单的规则是
     * 1，必须是Base的子Activity，未finish且没有父Activity
     * 2，首页不能被销毁
     * 3, tinker 的Activity 不要Finish掉
     */
    private static boolean isCloseable(Activity activity) {
        // HomeActivity is matched by exact class name, and tinker classes by package substring.
        return activity != null
                && activity.getClass() != null
                && activity.getClass().getName() != null
                && !activity.isFinishing()
                && activity.getParent() == null
                && activity instanceof BaseActivity
                && !"com.valsaro.minebex.home.HomeActivity".equals(activity.getClass().getName())
                && !(activity.getClass().getName().contains("com.tencent.tinker"));
    }

    private static void removeActivityRef(Activity activity) {
        if (activity == null) {
            return;
        }
        // Also drops references whose activity has already been garbage-collected. Every entry for
        // the activity is removed, not just the first.
        for (int i = 0; i < activityRefs.size(); i++) {
            if (activityRefs.get(i) == null || activityRefs.get(i).get() == null) {
                activityRefs.remove(i);
                i--;
                continue;
            }
            Activity activityItem = activityRefs.get(i).get();
            if (activity == activityItem) {
                activityRefs.remove(i);
                i--;
            }
        }
    }

    /**
     * Trimming may finish older activities here, but their count drops only when their own destroy
     * callbacks arrive.
     */
    private static void onActivityOpened(Activity activity) {
        //加入到监控列表
        trackActivity(activity);
        if (activity != null && activity.getParent() == null) {
            totalActivityCount.incrementAndGet();
        }
        Log.i(TAG, "CountIncrease sTotalActivityCount = " + totalActivityCount);
    }

    /**
     * Removes the destroyed activity's references so later trims no longer count it.
     */
    private static void onActivityClosed(Activity activity) {
        //移除已经finish掉的Activity
        removeActivityRef(activity);
        if (activity != null && activity.getParent() == null) {
            totalActivityCount.decrementAndGet();
        }
        Log.i(TAG, "CountDecreaese sTotalActivityCount = " + totalActivityCount);
    }

}
