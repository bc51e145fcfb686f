/*
 * Keeps a static registry of activities as weak references, oldest first, so the end of the list
 * is treated as the top. Callers register an activity with add or addUnique and unregister it with
 * remove, and the finish methods walk the list from the end downward. An entry whose activity has
 * been collected returns null from get. Every walk skips such entries, but they stay in the list
 * until remove or finishAllAndKillProcess clears them. The list is shared and unsynchronized, and
 * getActivities hands it out directly.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.os.Process;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {

    /**
     * A LinkedList makes each get(i) walk the nodes, so the index loops below get slower as the
     * stack grows. The weak references keep the registry from holding activities alive.
     */
    private static List<WeakReference<Activity>> activities = new LinkedList<>();

    /**
     * 该activity添加不会遍历已存在的activity
     *
     * @param activity
     */
    public static void add(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 该方法添加activity前会遍历stack，结束多余的同类activity，ta改变了stack的结构，start结束
     * 后将不会是目前的stack了
     *
     * @param activity
     */
    public static void addUnique(Activity activity) {
        // Duplicates are finished before the new activity is appended, so only existing entries
        // are counted. Example: with [A1, B, A2] and addUnique(A3), A2 is the first match from the
        // end and is kept, and A1 is finished, which leaves A2 and A3 of that class.
        finishDuplicates(activity);
        activities.add(new WeakReference<>(activity));
    }

    public static void remove(Activity activity) {
        if (activity == null) {
            return;
        }

        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity item = iterator.next().get();
            // Every entry equal to the argument is dropped, not just the first, so an activity
            // added twice is fully removed.
            if (item != null && activity.equals(item)) {
                iterator.remove();
            }
        }
    }

    public static void finishAllAndKillProcess() {
        // Finishes activities from top to bottom, then clears the list and ends the process.
        // Nothing after the kill call runs.
        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityWeakReference = activities.get(i);

            if (activityWeakReference.get() != null) {
                activityWeakReference.get().finish();
            }
        }
        activities.clear();
        Process.killProcess(Process.myPid());
    }

    public static void finishTop(int topNum, boolean transition) {
        int len = activities.size();

        // With three entries, topNum 2 finishes indexes 2 and 1, while a topNum of 3 or more
        // returns without finishing anything. Finished entries stay in the list until remove drops
        // them.
        if (topNum >= len) {
            return;
        }

        for (int i = len - 1; i >= len - topNum; i--) {
            WeakReference<Activity> activityWeakReference = activities.get(i);
            if (activityWeakReference.get() != null) {
                if (transition) {
                    // Called before finish so that the exit runs with no animation.
                    activityWeakReference.get().overridePendingTransition(0, 0);
                }
                activityWeakReference.get().finish();
            }
        }
    }

    /**
     * @param num 倒数，不是正数
     * @return
     */
    @Nullable
    public static Activity getActivityAt(int num) {

        int len = activities.size();
        // num counts back from the end. With five entries, num 1 gives index 4 (the top) and num 5
        // gives index 0. A num of 0 or above five yields null, and so does a collected entry.
        int index = len - num;
        if (index < 0 || index >= len) return null;

        return activities.get(index).get();
    }

    public static List<WeakReference<Activity>> getActivities() {
        return activities;
    }

    public static void finishDuplicates(Activity activity) {
        if (activity == null) {
            return;
        }

        int count = 0;
        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityWeakReference = activities.get(i);
            if (activityWeakReference.get() == null) {
                continue;
            }

            // Only an exact runtime class match counts, so an instance of a subclass is not
            // treated as a duplicate. The first match from the end is kept, and every older one is
            // finished without animation.
            if (activity.getClass().equals(activityWeakReference.get().getClass())) {
                count++;
                // 找到重复的activity了，将所有方向的动画都置空，不影响别的页面的动画
                if (count >= 2) {
                    activityWeakReference.get().overridePendingTransition(0, 0);
                    activityWeakReference.get().finish();
                }
            }
        }
    }
}
