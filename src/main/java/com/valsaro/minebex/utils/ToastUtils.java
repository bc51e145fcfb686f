package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.minebex.AppGlobals;

/**
 * Short toasts from anywhere: each call may come from any thread and is shown on the main thread
 * over the application. A new toast replaces the one showing; empty texts show nothing.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sCurrent;

    public static void show(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (sCurrent != null) {
                    sCurrent.cancel();
                }
                sCurrent = Toast.makeText(AppGlobals.getApplication(), text, Toast.LENGTH_SHORT);
                sCurrent.show();
            }
        });
    }

    public static void show(int resId) {
        show(AppGlobals.getApplication().getString(resId));
    }

    /** Hides the toast showing, if any. */
    public static void cancelAll() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (sCurrent != null) {
                    sCurrent.cancel();
                    sCurrent = null;
                }
            }
        });
    }
}
