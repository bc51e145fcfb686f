package com.valsaro.minebex.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * The screen's safe area: the insets a display cutout ("notch") takes from each edge.
 */
public final class SafeAreaUtils {

    private SafeAreaUtils() {
    }

    /** The cutout's insets in pixels, or null before Android P or while the window has none yet. */
    public static Rect getSafeAreaInset(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        if (cutout == null) {
            return null;
        }
        return new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
    }

    /** Whether the screen has a cutout. */
    public static boolean isBangsScreen(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    private static DisplayCutout getCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity == null || activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
