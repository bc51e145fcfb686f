package com.minebex.android.hbautumn.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;

/**
 * Lays out a child of a template framelayout from its style: width and height, margins, and
 * the top/right/bottom/left offsets, which pin the child to that edge.
 */
public class FrameStyleUtils {

    public static void applyFrameLayoutStyle(View view, JsonObject style) {
        if (view == null || style == null) {
            return;
        }
        FrameLayout.LayoutParams params;
        ViewGroup.LayoutParams current = view.getLayoutParams();
        if (current instanceof FrameLayout.LayoutParams) {
            params = (FrameLayout.LayoutParams) current;
        } else if (current != null) {
            params = new FrameLayout.LayoutParams(current);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Integer width = length(view, style, "width");
        if (width != null) params.width = width;
        Integer height = length(view, style, "height");
        if (height != null) params.height = height;

        Integer margin = length(view, style, "margin");
        if (margin != null) {
            params.setMargins(margin, margin, margin, margin);
        }
        Integer v;
        if ((v = length(view, style, "margin-left")) != null) params.leftMargin = v;
        if ((v = length(view, style, "margin-top")) != null) params.topMargin = v;
        if ((v = length(view, style, "margin-right")) != null) params.rightMargin = v;
        if ((v = length(view, style, "margin-bottom")) != null) params.bottomMargin = v;

        int horizontal = Gravity.LEFT;
        int vertical = Gravity.TOP;
        if ((v = length(view, style, "left")) != null) {
            params.leftMargin += v;
        } else if ((v = length(view, style, "right")) != null) {
            params.rightMargin += v;
            horizontal = Gravity.RIGHT;
        }
        if ((v = length(view, style, "top")) != null) {
            params.topMargin += v;
        } else if ((v = length(view, style, "bottom")) != null) {
            params.bottomMargin += v;
            vertical = Gravity.BOTTOM;
        }
        params.gravity = horizontal | vertical;
        view.setLayoutParams(params);
    }

    /** The pixel length of a property ("-autumn-" form first), or null when it is absent or not a length. */
    private static Integer length(View view, JsonObject style, String name) {
        String key = style.has("-autumn-" + name) ? "-autumn-" + name : name;
        if (!style.has(key) || !style.get(key).isJsonPrimitive()) {
            return null;
        }
        try {
            return DimensionConverter.toPx(view.getContext(), style.get(key).getAsString());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
