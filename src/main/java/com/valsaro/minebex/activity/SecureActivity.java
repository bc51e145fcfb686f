/*
 * Marks its window secure, which blocks screenshots and screen recording, only on Android 5.0
 * through 7.1.
 */
package com.valsaro.minebex.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

public class SecureActivity extends BaseSwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

    }
}
