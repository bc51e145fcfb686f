/*
 * TextView that paints a rounded rectangular border over its normal content. Corner radius, border
 * width and border color come from the BorderTextView XML attributes, with corner and width given
 * in dp. The setters take pixel values and call invalidate so the next draw uses them. draw lets
 * the base view paint first, then borrows the text Paint for one stroke and restores its style and
 * color afterwards.
 */
package com.valsaro.minebex.cart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.DisplayUtils;

public class BorderTextView extends AppCompatTextView {

    private int roundCorner;
    private int borderWidth;
    private int borderColor;

    private RectF bounds;

    public BorderTextView(Context context) {

        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Both defaults are 0, so if no width attribute is set, borderWidth stays 0 and draw skips
        // the border.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BorderTextView, 0, 0);
        try {
            roundCorner = DisplayUtils.dp2px(typedArray.getFloat(R.styleable.BorderTextView_tv_round_corner, 0));
            borderWidth = DisplayUtils.dp2px(typedArray.getFloat(R.styleable.BorderTextView_tv_border_width, 0));
            String colorStr = typedArray.getString(R.styleable.BorderTextView_tv_border_color);
            if (!TextUtils.isEmpty(colorStr)) {
                // Color strings may omit the leading hash; for example "FF0000" becomes "#FF0000"
                // before Color.parseColor.
                if (!colorStr.startsWith("#")) {
                    colorStr = "#" + colorStr;
                }
                borderColor = Color.parseColor(colorStr);
            }
        } finally {
            // Recycling in finally releases the TypedArray even if Color.parseColor throws on a
            // bad color string.
            typedArray.recycle();
        }
    }

    public void setBorderColor(int color) {

        this.borderColor = color;
        invalidate();
    }

    /**
     * A null or empty string is ignored and keeps the current color; any other value is passed
     * through the same hash prefixing as the XML attribute.
     */
    public void setBorderColor(String color) {

        if (!TextUtils.isEmpty(color)) {
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            setBorderColor(Color.parseColor(color));
        }
    }

    public void setBorderWidth(int px) {

        this.borderWidth = px;
        invalidate();
    }

    public void setBorderCorner(int px) {

        this.roundCorner = px;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {

        // The border is drawn after the base view, so it lies over the background and text.
        super.draw(canvas);

        // A zero or negative width draws nothing, which means no border appears until a positive
        // width is set.
        if (borderWidth <= 0) {

            return;
        }

        Paint paint = getPaint();
        // The text Paint is shared with text drawing, so its style and color are saved here and
        // put back at the end; otherwise the next text pass would use the border's stroke style
        // and color.
        Paint.Style preStyle = paint.getStyle();
        int preColor = paint.getColor();

        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);

        // A stroke is centered on its path, so insetting by half the width keeps the whole line
        // inside the view. Example: a 4 px border on a 100x40 view gives the rect (2, 2, 98, 38).
        float half = borderWidth / 2.0f;

        if (bounds == null) {

            bounds = new RectF();
        }

        // 每次绘制时按当前尺寸把边框向内收缩半个线宽
        bounds.set(half, half, getWidth() - half, getHeight() - half);

        canvas.drawRoundRect(bounds, roundCorner, roundCorner, paint);

        // Only style and color are restored here; the flags and stroke width set above stay on the
        // Paint.
        paint.setStyle(preStyle);
        paint.setColor(preColor);
    }
}
