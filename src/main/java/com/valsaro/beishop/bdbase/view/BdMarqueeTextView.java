/*
 * Scrolls a single line of text horizontally with a linear Scroller whose duration is scrollSpeed
 * milliseconds per pixel. startScroll resets the position and calls resumeScroll, which measures
 * the text and starts the Scroller, optionally after firstDelay on the first pass. pauseScroll
 * saves the current x so that a later resumeScroll continues from it. computeScroll detects a
 * finished run and either stops (SCROLL_ONCE) or restarts from beyond the right edge. paused is
 * true whenever no run is active, including while the delayed first run is pending.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.beishop.bdbase.R;

/**
 * 跑马灯动画TextView
 */
public class BdMarqueeTextView extends AppCompatTextView {
    /**
     * 跑马灯模式：无限循环
     */
    public static final int SCROLL_FOREVER = 100;
    /**
     * 跑马灯模式：单次滚动
     */
    public static final int SCROLL_ONCE = 101;
    /**
     * 默认滚动速度
     */
    private static final int DEFAULT_SPEED = 10;
    /**
     * 默认第一次滚动延迟
     */
    private static final int DEFAULT_FIRST_DELAY = 0;

    /**
     * 滚动速度（1px：xms）
     */
    private int scrollSpeed = DEFAULT_SPEED;

    /**
     * 滚动模式
     */
    private int scrollMode;

    /**
     * 第一次滚动时延迟
     */
    private int firstDelay;

    /**
     * 当前滚动到的位置
     */
    private int scrollPosition = 0;
    /**
     * 是否停止滚动
     */
    private boolean paused = true;
    /**
     * 是否第一次滚动
     */
    private boolean firstScroll = true;
    /**
     * 滚动控制
     */
    private Scroller scroller;
    /**
     * 等待执行的第一次延迟滚动任务
     */
    private Runnable pendingFirstScroll;

    public BdMarqueeTextView(Context context) {
        this(context, null);
    }

    public BdMarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.BdMarqueeTextView);
        // Read from XML, with defaults of 10 ms per pixel, endless looping and no first delay.
        scrollSpeed = typeArray.getInt(R.styleable.BdMarqueeTextView_scroll_speed, DEFAULT_SPEED);
        scrollMode = typeArray.getInt(R.styleable.BdMarqueeTextView_scroll_mode, SCROLL_FOREVER);
        firstDelay = typeArray.getInt(R.styleable.BdMarqueeTextView_scroll_first_delay, DEFAULT_FIRST_DELAY);
        typeArray.recycle();
        // Single line with no ellipsis, so the full text width is drawn and can be scrolled
        // through.
        this.setSingleLine();
        this.setEllipsize(null);
    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        scrollPosition = 0;
        // Forcing paused to true lets resumeScroll pass its guard even while a run is active,
        // restarting from position 0.
        paused = true;
        firstScroll = true;
        resumeScroll();
    }

    /**
     * 继续滚动
     */
    public void resumeScroll() {

        // Ignored while a run is active. During a pending delayed first run paused is still true,
        // so a call here replaces that runnable.
        if (!paused) {
            return;
        }
        setHorizontallyScrolling(true);
        // The Scroller is created and attached once, on the first resume.
        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(scroller);
        }

        // Remaining pixels to travel; for example, text 300 px wide paused at x 120 leaves 180.
        int distance = measureTextWidth() - scrollPosition;

        // At speed 10, a 300 px distance takes 3000 ms; a smaller speed value means faster
        // scrolling.
        final int duration = scrollSpeed * distance;
        if (firstScroll && firstDelay != 0) {
            // 仅第一次滚动且有延迟配置时有效
            pendingFirstScroll = new Runnable() {
                @Override
                public void run() {
                    // Proceeds only if this is still the current pending task. pauseScroll,
                    // stopScroll or a newer resume clears or replaces pendingFirstScroll, turning
                    // this into a no-op.
                    if (pendingFirstScroll != this) {
                        return;
                    }
                    pendingFirstScroll = null;
                    scroller.startScroll(scrollPosition, 0, distance, 0, duration);
                    invalidate();
                    paused = false;
                }
            };
            new NoLeakHandler(null).postDelayed(pendingFirstScroll, firstDelay);

        } else {
            scroller.startScroll(scrollPosition, 0, distance, 0, duration);
            invalidate();
            paused = false;
        }

    }

    /**
     * 暂停滚动
     */
    public void pauseScroll() {

        if (scroller == null) {
            return;
        }
        pendingFirstScroll = null;
        if (paused) {
            return;
        }

        paused = true;

        // Saves progress so that resumeScroll computes only the remaining distance.
        scrollPosition = scroller.getCurrX();

        scroller.abortAnimation();

    }

    /**
     * 停止滚动并清空scroller
     */
    public void stopScroll() {

        if (scroller == null) {
            return;
        }

        paused = true;
        pendingFirstScroll = null;

        // Resets the Scroller to x 0 with zero distance and duration. scrollPosition is not
        // touched, so a later resumeScroll without startScroll measures from the last saved
        // position.
        scroller.startScroll(0, 0, 0, 0, 0);
    }

    /**
     * 获取文字的长度
     */
    private int measureTextWidth() {
        Rect bounds = new Rect();
        TextPaint paint = getPaint();
        String str = getText().toString();
        // getTextBounds gives the drawn glyph extent of the current text, so each resume uses the
        // text as it is at that moment.
        paint.getTextBounds(str, 0, str.length(), bounds);

        return bounds.width();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (scroller == null) {
            return;
        }

        // Reacts to a run that finished while not paused. Both branches set paused to true first,
        // so this fires once per run.
        if (scroller.isFinished() && (!paused)) {

            if (this.scrollMode == SCROLL_ONCE) {
                stopScroll();
            } else {
                paused = true;
                // Starting at minus the view width puts the text just beyond the right edge, so
                // each loop covers view width plus text width. For example, a 200 px view and 300
                // px text give 500 px, or 5000 ms at speed 10.
                scrollPosition = getWidth() * -1;
                // Later loops skip firstDelay.
                firstScroll = false;
                resumeScroll();
            }
        }
    }

    public int getScrollSpeed() {
        return scrollSpeed;
    }

    public void setScrollSpeed(int speed) {
        // Takes effect from the next resumeScroll; a Scroller that is already running keeps its
        // duration.
        this.scrollSpeed = speed;
    }

    public void setScrollMode(int mode) {
        this.scrollMode = mode;
    }

    public int getScrollMode() {
        return this.scrollMode;
    }

    public void setScrollFirstDelay(int delay) {
        this.firstDelay = delay;
    }

    public int getScrollFirstDelay() {
        return this.firstDelay;
    }

    public boolean isPaused() {
        return paused;
    }
}
