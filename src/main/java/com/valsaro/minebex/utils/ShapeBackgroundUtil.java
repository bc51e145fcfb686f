package com.valsaro.minebex.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * A rounded rectangle background for a view, with colours given as colour resources: built with
 * Builder, set by apply().
 */
public class ShapeBackgroundUtil {

    /** 1px outline. */
    public static final int DEFAULT_STROKE_WIDTH = 1;

    private final View view;
    private final GradientDrawable drawable;

    private ShapeBackgroundUtil(View view, GradientDrawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }

    /** Sets the background on the view. */
    public void apply() {
        view.setBackground(drawable);
    }

    public static class Builder {
        private final View view;
        private float cornerRadius;
        private int strokeWidth;
        private int strokeColorRes;
        private int solidColorRes;

        public Builder(View view) {
            this.view = view;
        }

        public Builder cornerRadius(float radiusPx) {
            cornerRadius = radiusPx;
            return this;
        }

        public Builder strokeWidth(int widthPx) {
            strokeWidth = widthPx;
            return this;
        }

        public Builder strokeColor(int colorRes) {
            strokeColorRes = colorRes;
            return this;
        }

        public Builder solidColor(int colorRes) {
            solidColorRes = colorRes;
            return this;
        }

        public ShapeBackgroundUtil build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornerRadius);
            if (solidColorRes != 0) {
                drawable.setColor(view.getResources().getColor(solidColorRes));
            }
            if (strokeWidth > 0 && strokeColorRes != 0) {
                drawable.setStroke(strokeWidth, view.getResources().getColor(strokeColorRes));
            }
            return new ShapeBackgroundUtil(view, drawable);
        }
    }
}
