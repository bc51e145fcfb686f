/*
 * Draws a horizontal pill-shaped progress bar: a translucent rounded background across the whole
 * view, plus a filled part whose width is progress/maxProgress of the view width. Size comes from
 * measurement and size changes. Colors come from constants that the setters can replace. Progress
 * is clamped into 0..maxProgress when set. When the filled part is no wider than half the height,
 * it is drawn as a narrow oval so that it stays inside the background's rounded left end.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

public class CornerProgressBar extends View {

    private int width, height;
    private int maxProgress;
    private int progress;
    private Paint backgroundPaint, progressPaint;

    private static final int defaultMaxProgress = 100;
    private static final int backgroundColor = 0x14000000;//背景色
    private static final int progressColor = 0xffffd6ad;//进度条颜色

    public CornerProgressBar(Context context) {
        this(context, null);
    }

    public CornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxProgress = defaultMaxProgress;
        progress = 0;

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        setBackgroundResource(0);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制圆角矩形背景
        RectF rect_bg = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect_bg, height / 2, height / 2, backgroundPaint);

        //计算进度宽度
        int progressWidth = (int) (width * (progress * 1.0f / maxProgress) + 0.5);
        RectF rect_pg;
        //如果进度小于高度的一半，则左边用一个弧形绘制
        if (progressWidth <= height / 2) {
            //计算弦长
            float s = (float) (2 * Math.sqrt(Math.pow(height / 2, 2) - Math.pow(height / 2 - progressWidth, 2)));
            float top = (height - s) / 2;
            rect_pg = new RectF(0, top, progressWidth, top + s);//半边进度绘制区域
            canvas.drawOval(rect_pg, progressPaint);
        } else {
            //如果进度大于高度的一半，则用一个圆角矩形带入进度
            rect_pg = new RectF(0, 0, progressWidth, height);//半边进度绘制区域
            canvas.drawRoundRect(rect_pg, height / 2, height / 2, progressPaint);

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        invalidate();
    }

    /**
     * 设置当前进度
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        // The value is clamped against the maxProgress in effect at this moment, so set the
        // maximum before the progress. A lower maximum set later does not re-clamp the stored
        // value.
        this.progress = progress > maxProgress ? maxProgress : progress;
        invalidate();
    }

    /**
     * 设置最大进度
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * 设置背景色
     */
    public void setBgColor(@ColorInt int bgColor) {
        // The new color shows on the next draw.
        backgroundPaint.setColor(bgColor);
    }

    /**
     * 设置进度条颜色
     */
    public void setProgressColor(@ColorInt int progressColor) {
        progressPaint.setColor(progressColor);
    }
}
