package com.valsaro.minebex.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Gives a view a rounded rectangle background: filled with a colour resource, or outlined only. */
public class ShapeUtils {

    public static class Builder {
        private static final int DEFAULT_STROKE_DP = 1;

        private final View view;
        private float cornerRadius;
        private int strokeColor;
        private boolean strokeOnly;
        private boolean allCorners;
        private int solidColorRes;

        public Builder(View view) {
            this.view = view;
        }

        public Builder setCornerRadius(float radiusPx) {
            cornerRadius = radiusPx;
            return this;
        }

        public Builder cornerRadius(float radiusPx) {
            return setCornerRadius(radiusPx);
        }

        /** Sets the radius on each of the four corners by itself. */
        public Builder allCorners() {
            allCorners = true;
            return this;
        }

        /** Fills the shape with the colour resource colorRes. */
        public Builder solidColor(int colorRes) {
            solidColorRes = colorRes;
            return this;
        }

        public Builder setStrokeColor(int color) {
            strokeColor = color;
            return this;
        }

        /** Only the 1dp outline is drawn; the inside stays clear. */
        public Builder strokeOnly() {
            strokeOnly = true;
            return this;
        }

        /** Sets the background on the view. */
        public void apply() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (allCorners) {
                float r = cornerRadius;
                drawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
            } else {
                drawable.setCornerRadius(cornerRadius);
            }
            if (strokeOnly) {
                drawable.setColor(0);
            } else if (solidColorRes != 0) {
                drawable.setColor(view.getResources().getColor(solidColorRes));
            }
            if (strokeColor != 0) {
                drawable.setStroke(DisplayUtils.dp2px(view.getContext(), DEFAULT_STROKE_DP), strokeColor);
            }
            view.setBackground(drawable);
        }
    }
}
