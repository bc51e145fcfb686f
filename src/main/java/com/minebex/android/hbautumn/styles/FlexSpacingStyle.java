/*
 * Adds flexbox gaps to a RecyclerView from the "minimum-interitem-spacing" and
 * "minimum-line-spacing" style keys. It does this by adding a transparent divider drawable through
 * FlexboxItemDecoration. The drawable's width and height are swapped according to the layout
 * manager's flex direction, so that item spacing always lies along the main axis and line spacing
 * along the cross axis.
 */
package com.minebex.android.hbautumn.styles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.utils.DimensionConverter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.JsonObject;

/**
 * min-spacing 解析器
 * minimum-interitem-spacing：最小项目间距
 * minimum-line-spacing：最小行间距
 */
public class FlexSpacingStyle {

    /**
     * Expects the RecyclerView to already have a FlexboxLayoutManager. Each call adds one more
     * decoration on top of any already attached. If neither key is present, nothing is added.
     */
    public static void applySpacing(RecyclerView recyclerView, JsonObject styles) {
        FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) recyclerView.getLayoutManager();
        Context context = recyclerView.getContext();
        // When both keys are present, one decoration carries both gaps, so both are handled in
        // this branch before the single-key branches are tried.
        if (styles.has("minimum-interitem-spacing") && styles.has("minimum-line-spacing")) {
            String minimuminteritemspacing = styles.get("minimum-interitem-spacing").getAsString();
            String minimumlinespacing = styles.get("minimum-line-spacing").getAsString();
            FlexboxItemDecoration itemDecoration = new FlexboxItemDecoration(context);
            // 3 is the library's HORIZONTAL (1) and VERTICAL (2) flags combined. Horizontal
            // dividers take the drawable's intrinsic height, and vertical dividers take its
            // intrinsic width.
            itemDecoration.setOrientation(3);
            ShapeDrawable drawable = new ShapeDrawable();
            // In a ROW flex direction, lines stack vertically, so line spacing becomes the height
            // and item spacing the width. Any other direction swaps the two.
            if (layoutManager.getFlexDirection() == FlexDirection.ROW) {
                drawable.setIntrinsicHeight(DimensionConverter.toPx(context, minimumlinespacing));
                drawable.setIntrinsicWidth(DimensionConverter.toPx(context, minimuminteritemspacing));
            } else {
                drawable.setIntrinsicHeight(DimensionConverter.toPx(context, minimuminteritemspacing));
                drawable.setIntrinsicWidth(DimensionConverter.toPx(context, minimumlinespacing));
            }
            // Transparent paint means the divider only reserves space and draws nothing visible.
            drawable.getPaint().setColor(Color.TRANSPARENT);
            itemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(itemDecoration);
        } else if (styles.has("minimum-interitem-spacing")) {
            String minimuminteritemspacing = styles.get("minimum-interitem-spacing").getAsString();
            FlexboxItemDecoration itemDecoration = new FlexboxItemDecoration(context);
            ShapeDrawable drawable = new ShapeDrawable();
            if (layoutManager.getFlexDirection() == FlexDirection.ROW) {
                // For ROW, items sit side by side, so only vertical dividers (orientation 2) with
                // a width are needed.
                itemDecoration.setOrientation(2);
                drawable.setIntrinsicWidth(DimensionConverter.toPx(context, minimuminteritemspacing));
            } else {
                itemDecoration.setOrientation(1);
                drawable.setIntrinsicHeight(DimensionConverter.toPx(context, minimuminteritemspacing));
            }
            drawable.getPaint().setColor(Color.TRANSPARENT);
            itemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(itemDecoration);
        } else if (styles.has("minimum-line-spacing")) {
            String minimumlinespacing = styles.get("minimum-line-spacing").getAsString();
            FlexboxItemDecoration itemDecoration = new FlexboxItemDecoration(context);
            ShapeDrawable drawable = new ShapeDrawable();
            if (layoutManager.getFlexDirection() == FlexDirection.ROW) {
                // For ROW, lines stack vertically, so only horizontal dividers (orientation 1)
                // with a height are needed.
                itemDecoration.setOrientation(1);
                drawable.setIntrinsicHeight(DimensionConverter.toPx(context, minimumlinespacing));
            } else {
                itemDecoration.setOrientation(2);
                drawable.setIntrinsicWidth(DimensionConverter.toPx(context, minimumlinespacing));
            }
            drawable.getPaint().setColor(Color.TRANSPARENT);
            itemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(itemDecoration);
        }
    }
}
