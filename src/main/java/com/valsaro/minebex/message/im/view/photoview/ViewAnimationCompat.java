/*
 * Posts a runnable to run on the view's next animation frame through View.postOnAnimation, which
 * needs API level 16.
 */
package com.valsaro.minebex.message.im.view.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * View动画兼容类
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ViewAnimationCompat {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

}
