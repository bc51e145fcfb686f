package com.valsaro.minebex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * The status bar's height, and whether a page runs under it: "hidden" makes the bar transparent
 * with the content laid out beneath it; darkFont asks for dark icons (Android 6 and later).
 */
public class StatusBarUtils {

    public static void setStatusBar(Activity activity, boolean hidden, boolean darkFont) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (hidden) {
            StatusBarHelper.setStatusBarColor(activity, Color.TRANSPARENT, darkFont);
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

}
