package com.valsaro.android.labels.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a tag: optional rounded background and text color, inner padding and
 * outer margins.
 */
public class ColorTextSpan extends ReplacementSpan {

    private final int bgColor;
    private final int fgColor;
    private final boolean bgEnabled;
    private final boolean fgEnabled;
    private final float roundCorner;
    private final int paddingLeft;
    private final int paddingTop;
    private final int paddingRight;
    private final int paddingBottom;
    private final int marginLeft;
    private final int marginTop;
    private final int marginRight;
    private final int marginBottom;
    private final RectF rect = new RectF();

    private ColorTextSpan(Builder b) {
        bgColor = b.bgColor;
        fgColor = b.fgColor;
        bgEnabled = b.bgEnabled;
        fgEnabled = b.fgEnabled;
        roundCorner = b.roundCorner;
        paddingLeft = b.paddingLeft;
        paddingTop = b.paddingTop;
        paddingRight = b.paddingRight;
        paddingBottom = b.paddingBottom;
        marginLeft = b.marginLeft;
        marginTop = b.marginTop;
        marginRight = b.marginRight;
        marginBottom = b.marginBottom;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            fm.ascent = metrics.ascent - paddingTop - marginTop;
            fm.top = fm.ascent;
            fm.descent = metrics.descent + paddingBottom + marginBottom;
            fm.bottom = fm.descent;
        }
        return Math.round(paint.measureText(text, start, end)) + paddingLeft + paddingRight + marginLeft + marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textWidth = paint.measureText(text, start, end);
        float left = x + marginLeft;
        rect.set(left, y + metrics.ascent - paddingTop, left + paddingLeft + textWidth + paddingRight,
                y + metrics.descent + paddingBottom);
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        if (bgEnabled) {
            paint.setColor(bgColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rect, roundCorner, roundCorner, paint);
        }
        paint.setStyle(oldStyle);
        paint.setColor(fgEnabled ? fgColor : oldColor);
        canvas.drawText(text, start, end, left + paddingLeft, y, paint);
        paint.setColor(oldColor);
    }

    public static class Builder {
        private int bgColor;
        private int fgColor;
        private boolean bgEnabled;
        private boolean fgEnabled;
        private float roundCorner;
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;
        private int marginLeft;
        private int marginTop;
        private int marginRight;
        private int marginBottom;

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setFgColor(int color) {
            fgColor = color;
            return this;
        }

        public Builder enableBgColor(boolean enable) {
            bgEnabled = enable;
            return this;
        }

        public Builder enableFgColor(boolean enable) {
            fgEnabled = enable;
            return this;
        }

        public Builder setRoundCorner(float radius) {
            roundCorner = radius;
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            paddingLeft = left;
            paddingTop = top;
            paddingRight = right;
            paddingBottom = bottom;
            return this;
        }

        public Builder setMargin(int left, int top, int right, int bottom) {
            marginLeft = left;
            marginTop = top;
            marginRight = right;
            marginBottom = bottom;
            return this;
        }

        public ColorTextSpan build() {
            return new ColorTextSpan(this);
        }
    }
}
