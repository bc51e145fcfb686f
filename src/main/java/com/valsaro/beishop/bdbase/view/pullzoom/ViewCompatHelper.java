/*
 * Routes view calls to the newer API when the running version has it and to an older fallback
 * otherwise; the nested classes keep the newer calls in classes used only on those versions.
 */
package com.valsaro.beishop.bdbase.view.pullzoom;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

class ViewCompatHelper {

    public static void postOnAnimationCompat(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            JellyBeanViewImpl.postOnAnimation(view, runnable);
        } else {
            // Before Jelly Bean, a 16 ms delay approximates the next animation frame, about one
            // frame at 60 fps.
            view.postDelayed(runnable, 16);
        }
    }

    public static void setBackgroundCompat(View view, Drawable backgroundDrawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            JellyBeanViewImpl.setBackground(view, backgroundDrawable);
        } else {
            view.setBackgroundDrawable(backgroundDrawable);
        }
    }

    /**
     * Below Honeycomb the call does nothing, as layer types do not exist there.
     */
    public static void setLayerTypeCompat(View view, int layerType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            HoneycombViewImpl.setLayerType(view, layerType);
        }
    }

    @TargetApi(16)
    static class JellyBeanViewImpl {

        public static void postOnAnimation(View view, Runnable runnable) {
            view.postOnAnimation(runnable);
        }

        public static void setBackground(View view, Drawable backgroundDrawable) {
            view.setBackground(backgroundDrawable);
        }
    }

    @TargetApi(11)
    static class HoneycombViewImpl {
        public static void setLayerType(View view, int layerType) {
            // The null paint keeps the layer's default drawing.
            view.setLayerType(layerType, null);
        }
    }

}
