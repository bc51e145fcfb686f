/*
 * Starts an activity with a slide-in transition, catching any exception from the start or the
 * transition so callers never see it; failures are only printed.
 */
package com.valsaro.minebex.compat;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher {

    public static void startActivitySafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            // 页面切换动画
            activity.overridePendingTransition(com.valsaro.minebex.base.R.anim.push_left_in,
                    com.valsaro.minebex.base.R.anim.hold);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
