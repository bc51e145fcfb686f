package com.valsaro.minebex.weex.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.utils.WXViewUtils;

/**
 * Sizes and colors of the native nav bar that Weex pages configure. Page values are in Weex
 * units (750 per screen width).
 */
public class NavBarUtils {

    private static final int DEFAULT_TITLE_COLOR = Color.parseColor("#333333");
    /** Title size in Weex units when the page gives none. */
    private static final float DEFAULT_TITLE_SIZE = 34f;

    /** Weex units to screen pixels. */
    public static int getNavBarRealPx(float weexPx) {
        return Math.round(WXViewUtils.getRealPxByWidth(weexPx));
    }

    /** The page's "#rrggbb" color, or the default title color when it has none or an invalid one. */
    public static int getTitleTextColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return DEFAULT_TITLE_COLOR;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return DEFAULT_TITLE_COLOR;
        }
    }

    /** Title text size in pixels; sizes of 0 or less use the default. */
    public static float getTitleTextSize(float weexFontSize) {
        return WXViewUtils.getRealPxByWidth(weexFontSize > 0 ? weexFontSize : DEFAULT_TITLE_SIZE);
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The first Weex list in the view tree (depth first), or null. */
    public static WXRecyclerView getListView(ViewGroup root) {
        if (root == null) {
            return null;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof WXRecyclerView) {
                return (WXRecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                WXRecyclerView found = getListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
