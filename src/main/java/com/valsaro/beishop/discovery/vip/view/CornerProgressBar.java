/*
 * Draws a horizontal progress bar as two rounded shapes: a full-width pill for the track, and a
 * filled part whose width is progress divided by maxProgress times the view width. onMeasure and
 * onSizeChanged both store the size that onDraw uses. Setters clamp the progress or change a
 * paint. Only setProgress redraws at once; the other setters take effect on the next draw.
 */
package com.valsaro.beishop.discovery.vip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * 圆角进度条
 */

public class CornerProgressBar extends View {

    /**
     * progress is a fraction of this value; setMaxProgress replaces it.
     */
    private static final int DEFAULT_MAX_PROGRESS = 100;
    private static final int DEFAULT_BG_COLOR = 0x14000000;
    private static final int DEFAULT_PROGRESS_COLOR = 0xFFFFD6AD;

    public CornerProgressBar(Context context) {
        this(context, null);
    }

    private int width;
    private int height;
    private int maxProgress = DEFAULT_MAX_PROGRESS;
    private int progress = 0;

    /**
     * Both paints are anti-aliased so the curved ends render smoothly; their colors can be
     * replaced through setBgColor and setProgressColor.
     */
    private Paint bgPaint = new Paint();
    private Paint progressPaint;

    public CornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        bgPaint.setAntiAlias(true);
        bgPaint.setColor(DEFAULT_BG_COLOR);
        // Clears any background so only the shapes drawn in onDraw are visible.
        setBackgroundResource(0);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(DEFAULT_PROGRESS_COLOR);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Draw bg
        RectF bgRectF = new RectF(0, 0, width, height);
        // A corner radius of half the height turns the rectangle into a pill with fully round
        // ends.
        canvas.drawRoundRect(bgRectF, height / 2, height / 2, bgPaint);

        // Draw progress
        int progressWidth = (int) (width * (progress * 1.0f / maxProgress) + 0.5);
        // Below half the height, a rounded rect would not fit its corner radius, so a small oval
        // is drawn instead. Example: width 200, height 20, progress 3 of 100 gives (int)(6 + 0.5)
        // = 6, which is not above 10, so this branch runs and diameter = 2 * sqrt(100 - 16) ≈
        // 18.3, the chord height of the track's end circle at x = 6.
        if (progressWidth <= height / 2) {
            // 直径
            float diameter = (float) (2 * Math.sqrt(Math.pow(height / 2, 2) - Math.pow(height / 2 - progressWidth, 2)));
            // 间距
            float space = (height - diameter) / 2;
            RectF progressRectF = new RectF(0, space, progressWidth, diameter);
            canvas.drawOval(progressRectF, progressPaint);

        } else {
            // Example: progress 50 of 100 on a width of 200 gives (int)(100 + 0.5) = 100, which is
            // above 10, so a pill 100 wide is drawn over the track.
            RectF progressRectF = new RectF(0, 0, progressWidth, height);
            canvas.drawRoundRect(progressRectF, height / 2, height / 2, progressPaint);
        }


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        invalidate();
    }

    /**
     * 设置当前进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Clamps into [0, maxProgress]: -5 becomes 0, and 150 with a maximum of 100 becomes 100.
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress > maxProgress ? maxProgress : progress;
        invalidate();
    }

    /**
     * 设置最大进度值
     *
     * @param maxProgress
     */
    public void setMaxProgress(int maxProgress) {
        // The stored progress keeps its value and no redraw is requested here.
        this.maxProgress = maxProgress;
    }

    /**
     * 设置背景的颜色
     *
     * @param color
     */
    public void setBgColor(@ColorInt int color) {
        bgPaint.setColor(color);
    }

    /**
     * 设置进度的颜色
     *
     * @param color
     */
    public void setProgressColor(@ColorInt int color) {
        progressPaint.setColor(color);
    }
}
