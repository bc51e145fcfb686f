/*
 * Span that draws its characters over a rounded rectangle in the given background and text
 * colours. Each colour string that fails to parse falls back to white for the background and
 * #333333 for the text.
 */
package com.valsaro.beishop.home.home.countdown;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedTagSpan extends ReplacementSpan {
    private int backgroundColor;
    private static final int CORNER_RADIUS = 8;
    private int textColor;

    public RoundedTagSpan(String bgColor, String textColor) {
        try {
            backgroundColor = Color.parseColor(bgColor);
        } catch (Exception ignored) {
            backgroundColor = Color.parseColor("#ffffff");
        }
        try {
            this.textColor = Color.parseColor(textColor);
        } catch (Exception ignored) {
            this.textColor = Color.parseColor("#333333");
        }
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The rectangle starts at x and is always 56 px wide, whatever the text width is. Its
        // height is the font's top-to-bottom extent, measured from the line top.
        RectF rect = new RectF(x, top, x + 56, top + fontMetrics.bottom - fontMetrics.top);
        // The same paint fills the rectangle first and then draws the text, so the text lies on
        // top of the background.
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fmi) {
        // The reserved width is the measured text width, rounded. fmi is left unchanged, so the
        // span does not alter the line height.
        return Math.round(measureWidth(paint, text, start, end));
    }

    private float measureWidth(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

}
