package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows popups only while their screen can take them: a screen that is finishing (or destroyed)
 * has no window to add the popup to, and showing it there would crash.
 */
public class PopupUtils {

    private static boolean canShow(Context context, View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /** popup at x, y (by gravity) in anchor's window. */
    public static void showAtLocation(Context context, PopupWindow popup, View anchor, int gravity, int x, int y) {
        if (popup != null && canShow(context, anchor)) {
            popup.showAtLocation(anchor, gravity, x, y);
        }
    }

    /** popup below anchor, moved by x, y. */
    public static void showAsDropDown(Context context, PopupWindow popup, View anchor, int x, int y) {
        if (popup != null && canShow(context, anchor)) {
            popup.showAsDropDown(anchor, x, y);
        }
    }

    /** popup below anchor, moved by x, y and aligned by gravity (Gravity.NO_GRAVITY: start). */
    public static void showPopup(Context context, PopupWindow popup, View anchor, int gravity, int x, int y) {
        if (popup == null || !canShow(context, anchor)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup.showAsDropDown(anchor, x, y, gravity == 0 ? Gravity.TOP | Gravity.START : gravity);
        } else {
            popup.showAsDropDown(anchor, x, y);
        }
    }
}
