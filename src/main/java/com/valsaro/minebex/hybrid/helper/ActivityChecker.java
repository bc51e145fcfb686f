package com.valsaro.minebex.hybrid.helper;

import android.app.Activity;
import android.os.Build;

/**
 * Whether an Activity can still host UI (dialogs, new screens, permission requests).
 */
public class ActivityChecker {

    /** True when the activity is null, finishing or destroyed. */
    public static boolean isUnavailable(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }
}
