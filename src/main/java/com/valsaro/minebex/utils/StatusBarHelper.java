package com.valsaro.minebex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours an activity's status bar. Colour 0 (transparent) also lays the content out under the
 * bar, so a picture can run to the top edge. lightStatusBar asks for dark icons, for light bars
 * (Android 6 and later; earlier the icons stay white).
 */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int color, boolean lightStatusBar) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (color == Color.TRANSPARENT) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
    }

    /** A bar in color, with dark icons when the colour is light. */
    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color, isLight(color));
    }

    /** A bar in the colour written as text ("#FFFFFF"). */
    public static void setStatusBarColor(Activity activity, String color) {
        setStatusBarColor(activity, Color.parseColor(color));
    }

    private static boolean isLight(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return Color.alpha(color) > 0 && luminance > 0.5;
    }

    /** A dim bar for Android 5 and 6, whose white icons would not show on a light page. */
    public static int getCompatStatusBarColor(Activity activity) {
        return Color.argb(0x33, 0, 0, 0);
    }

    /** The status bar's colour now; 0 before Android 5. */
    public static int getStatusBarColor(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 0;
        }
        return activity.getWindow().getStatusBarColor();
    }
}
