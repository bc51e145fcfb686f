package com.valsaro.minebex.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws a soft shadow around a view: the view gets a white background card casting a blurred shadow of
 * the chosen colour and radius, inset by the offset on each side that casts one, and the view is
 * padded by the same offset so its content stays inside the shadow.
 */
public class ShadowHelper {

    public static class Builder {
        private final View view;
        private int shadowRadius;
        private int shadowColor = Color.argb(0x33, 0, 0, 0);
        private int shadowOffset;
        private boolean left;
        private boolean top;
        private boolean right;
        private boolean bottom;

        public Builder(View view) {
            this.view = view;
        }

        public Builder setShadowRadius(int radius) {
            this.shadowRadius = radius;
            return this;
        }

        public Builder setShadowColor(int color) {
            this.shadowColor = color;
            return this;
        }

        public Builder setShadowOffset(int offset) {
            this.shadowOffset = offset;
            return this;
        }

        public Builder allSides() {
            left = top = right = bottom = true;
            return this;
        }

        /** Puts the shadow behind the view. A null view is left alone. */
        public void attach() {
            if (view == null) {
                return;
            }
            // A shadow layer is drawn only in software.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setBackground(new ShadowDrawable(shadowRadius, shadowColor, shadowOffset, left, top, right, bottom));
            view.setPadding(left ? shadowOffset : 0, top ? shadowOffset : 0,
                    right ? shadowOffset : 0, bottom ? shadowOffset : 0);
        }
    }

    private static class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF shape = new RectF();
        private final int offset;
        private final boolean left;
        private final boolean top;
        private final boolean right;
        private final boolean bottom;

        ShadowDrawable(int radius, int color, int offset, boolean left, boolean top, boolean right, boolean bottom) {
            this.offset = offset;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(Math.max(radius, 1), 0, 0, color);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            shape.set(bounds.left + (left ? offset : 0), bounds.top + (top ? offset : 0),
                    bounds.right - (right ? offset : 0), bounds.bottom - (bottom ? offset : 0));
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRect(shape, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
