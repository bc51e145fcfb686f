package com.valsaro.minebex.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * A solid background for a view, with the colour given as a colour value: built with Builder,
 * set on the view by applyToView().
 */
public class HbShapeDrawable extends GradientDrawable {

    /** Plain rectangle. */
    public static final int STYLE_DEFAULT = GradientDrawable.RECTANGLE;

    private final View mView;

    private HbShapeDrawable(View view) {
        mView = view;
    }

    /** Sets this drawable as the view's background. */
    public void applyToView() {
        mView.setBackground(this);
    }

    public static class Builder {
        private final View mView;
        private int mSolidColor;
        private int mStyle = STYLE_DEFAULT;
        private float mCornerRadius;

        public Builder(View view) {
            mView = view;
        }

        public Builder solidColor(int color) {
            mSolidColor = color;
            return this;
        }

        public Builder cornerRadius(float radiusPx) {
            mCornerRadius = radiusPx;
            return this;
        }

        public Builder style(int style) {
            mStyle = style;
            return this;
        }

        public HbShapeDrawable build() {
            HbShapeDrawable drawable = new HbShapeDrawable(mView);
            drawable.setShape(mStyle);
            drawable.setColor(mSolidColor);
            drawable.setCornerRadius(mCornerRadius);
            return drawable;
        }
    }
}
