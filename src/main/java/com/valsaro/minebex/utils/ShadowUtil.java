package com.valsaro.minebex.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Casts a shadow under a view (a logo, an avatar): its elevation, in dp, along its outline. */
public class ShadowUtil {

    public static void applyShadow(View view, float radiusDp) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (view.getOutlineProvider() == null) {
            view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
        view.setElevation(DisplayUtils.dp2px(view.getContext(), radiusDp));
    }

}
