package com.valsaro.beishop.bdbase.keyboard;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Reads the three window settings that decide how the keyboard and a panel share the screen
 * (see KeyboardSwitchConflictUtil.needsSwitch): a full-screen window, a translucent status bar,
 * and a content view that fits the system windows.
 */
class KeyboardWindowUtil {

    /** Whether the activity's window is full screen (the window does not resize for the keyboard). */
    static boolean isInputPanelVisible(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Whether the activity's window draws under a translucent status bar. */
    static boolean hasStatusBar(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /** Whether the activity's content view fits the system windows (keeps clear of the status bar). */
    static boolean isFullscreen(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View root = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        return root != null && root.getFitsSystemWindows();
    }
}
