/*
 * Stand-in for the Weex engine (com.taobao.weex): size helpers: Weex sizes are given on a
 * 750-wide design. Weex's JS engine is not part of this build: pages never render, and a render
 * reports an exception to the render listener.
 */
package com.taobao.weex.utils;

import android.content.res.Resources;

public class WXViewUtils {
    public static final int DEFAULT_WIDTH = 750;

    public static float getRealPxByWidth(float pxValue) {
        if (Float.isNaN(pxValue)) {
            return pxValue;
        }
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        return pxValue * screenWidth / DEFAULT_WIDTH;
    }
}
