/*
 * Draws a single round-capped ring arc that shows progress as a fraction of 100, starting at the
 * top and sweeping clockwise. Radius, stroke width, ring color and starting progress are read from
 * XML attributes once, in the constructor. initPaint then builds the one Paint from those fields,
 * so readAttributes must run first. setProgress stores a new value and schedules a redraw.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.valsaro.beishop.bdbase.R;

public class CircleProgressbar extends View {

    private float strokeWidth;
    private float radius;

    private int ringColor;

    private int progress;
    private int maxProgress = 100;
    private Paint paint;

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaint();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressbar, 0, 0);
        // When an attribute is absent the defaults apply: an 80 px radius, a 10 px stroke, an
        // opaque white ring and zero progress.
        radius = attributes.getDimension(R.styleable.CircleProgressbar_radius, 80);
        strokeWidth = attributes.getDimension(R.styleable.CircleProgressbar_strokeWidth, 10);
        ringColor = attributes.getColor(R.styleable.CircleProgressbar_ringColor, 0xffffffff);
        progress = attributes.getInt(R.styleable.CircleProgressbar_progress, 0);
        attributes.recycle();
    }

    private void initPaint() {
        paint = new Paint();

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(ringColor);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMod = MeasureSpec.getMode(widthMeasureSpec);

        // Unless the parent fixes the size, each side is the ring diameter plus one stroke width,
        // leaving half a stroke outside the radius on both sides. With the defaults, 80*2+10 gives
        // 170 px.
        if (widthMod != MeasureSpec.EXACTLY) {
            widthSize = (int) (radius * 2 + strokeWidth);
        }

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMod = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMod != MeasureSpec.EXACTLY) {
            heightSize = (int) (radius * 2 + strokeWidth);
        }

        setMeasuredDimension(widthSize, heightSize);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (progress < 0)
            return;

        RectF rect = new RectF(
                getWidth() / 2 - radius,
                getHeight() / 2 - radius,
                getWidth() / 2 + radius,
                getHeight() / 2 + radius);

        canvas.drawArc(rect, 0, 0, false, paint);

        // Progress as a fraction of maxProgress, scaled to degrees. Progress 25 of 100 gives 90,
        // so an arc starting at -90 (12 o'clock) ends at 3 o'clock.
        float sweepDegree = (float) progress / maxProgress * 360;
        canvas.drawArc(rect, -90, sweepDegree, false, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate schedules the redraw through the view's message queue, so this can be
        // called from a thread other than the UI thread.
        postInvalidate();
    }
}
