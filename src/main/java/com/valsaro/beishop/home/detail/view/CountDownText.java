/*
 * Text view that counts down to a target time given in epoch seconds and resizes itself to fit the
 * text. show stores the target and starts a CountDownTick; on each tick, every countDownInterval
 * ms (99 by default), the remaining time is formatted and applyTextSize runs before setText.
 * Attaching to a window restarts the timer and detaching stops it, and startTimer always cancels
 * the old timer first, so one timer runs at a time. requestLayout is skipped when the view's size
 * already equals the measured text size.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.utils.CountDownTimer;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.BdUtils;

/**
 * 自定义倒计时Text，根据剩余时间切换显示格式，并按文本长度调整宽高
 */

public class CountDownText extends androidx.appcompat.widget.AppCompatTextView {
    private OnFinishListener finishListener;

    private CountDownTick timer;
    private long targetTime;
    private static final int DEFAULT_INTERVAL = 99;// 默认为99毫秒
    private static final int SIX_HOURS_SECONDS = 6 * 60 * 60;//六小时有多少秒
    private int countDownInterval = DEFAULT_INTERVAL;
    /**
     * When false, ticks use formatLeftTime instead of the six-hour switch.
     */
    private boolean hasUnit = true;

    private float textWidth;//文本的宽度
    private float textHeight;//文本的高度
    private final float widthPadding = 6; //文本宽度的保留空间
    private final float heightPadding = 0.5f; //文本高度的保留空间
    private int lastTextLength;//上一次文本的长度 如果宽度还相同时 高度肯定不需要被重新设置

    public CountDownText(Context context) {
        super(context);
    }

    public CountDownText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Sets interval between countdown timer used to update view, in
     * milliseconds.
     */
    public void setCountDownInterval(int interval) {
        countDownInterval = interval;
    }

    public void show(long targetTime) {
        this.targetTime = targetTime;

        setVisibility(VISIBLE);

        startTimer();
    }

    public void hide() {
        stopTimer();
        setVisibility(GONE);
    }

    private void startTimer() {
        // A zero or negative target starts no timer and leaves whatever text the view already had.
        if (!(targetTime > 0)) {
            return;
        }

        // Cancelling first means a repeated show or reattach never leaves two timers ticking.
        stopTimer();

        timer = createTimer();
        timer.start();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private CountDownTick createTimer() {
        // The timer runs for the remaining whole seconds; because targetTime is in seconds, a
        // target 90 s ahead gives a 90000 ms timer.
        return new CountDownTick(DateUtils2.getRemainingSeconds(targetTime) * 1000L, countDownInterval);
    }

    private void updateCountDownText() {
        long remainsTime = DateUtils2.getRemainingSeconds(targetTime);
        // With 3600 s remaining, which is within 21600, formatDuration gets the millisecond gap
        // corrected by the server offset; with 30000 s remaining, or a negative value,
        // formatLongCountdown is used.
        boolean isAchiveSixHours = remainsTime <= SIX_HOURS_SECONDS;
        String text = "";
        if (isAchiveSixHours && remainsTime >= 0) {
            text = BdUtils.formatDuration(targetTime * 1000 - System.currentTimeMillis() - (DateUtils2.getServerTimeOffset()) * 1000L);
        } else {
            text = DateUtils2.formatLongCountdown(DateUtils2.getRemainingSeconds(targetTime));
        }
        applyTextSize(text);
        setText(text);
    }


    //对文本长度和返回的高度进行测量
    private void applyTextSize(String text) {

        // length() is read before setText, so it gives the length of the text shown by the
        // previous tick, not of the new text.
        boolean lengthChanged = lastTextLength != length();

        //文字宽度  文字长度和上一次不一样
        if (lengthChanged) {
            textWidth = measureTextWidth(text);
            textHeight = getFontHeight(text);
            LogUtils.d("Alder", "长度不一样，进行重新设置大小：Font  width = " + textWidth + "Font  height = " + textHeight);
            if (textWidth > 0 && textHeight > 0) {
                ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
                if (layoutParams != null) {
                    // A measured width of 80.4 px becomes (int) 86.4 = 86, and a font height of 26
                    // becomes (int) 26.5 = 26.
                    layoutParams.width = (int) (textWidth + widthPadding);
                    layoutParams.height = (int) (textHeight + heightPadding);
                    this.setLayoutParams(layoutParams);
                }

            }
            lastTextLength = length();
        }

    }

    /**
     * 测量文字宽度
     */
    private float measureTextWidth(String text) {
        Paint textPaint = getPaint();
        return textPaint.measureText(text);
    }

    /**
     * 测量文字高度
     */
    public float getFontHeight(String text) {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // The font span from top to bottom, rounded up, plus 2 px; a span of 23.2 gives 26.
        return (float) (Math.ceil(fm.bottom - fm.top)+2);
    }


    private void updateTextWithoutUnit() {
        String text = DateUtils2.formatLeftTime(DateUtils2
                .getRemainingSeconds(targetTime));
        applyTextSize(text);
        setText(text);
    }


    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Reattaching restarts from the stored target, so the countdown resumes with the
            // correct remaining time.
            startTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            stopTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setHasUnit(boolean hasUnit) {
        this.hasUnit = hasUnit;
    }

    @Override
    public void requestLayout() {
        //如果本次layout请求的宽度高度和上次测量的一致，则不再进行布局请求、重新测量了
        if(textWidth > 0 && textWidth == getWidth() && textHeight> 0 && textHeight == getHeight()){
            LogUtils.d("Alder","避免了一次布局流程");
            return;
        }

        LogUtils.d("Alder","进行重新布局流程");
        super.requestLayout();
    }

    public interface OnFinishListener {
        void onFinish();
    }

    private class CountDownTick extends CountDownTimer {

        CountDownTick(long durationInMs, long tickIntervalInMs) {
            super(durationInMs, tickIntervalInMs);
        }

        @Override
        public void onTick(long millisecond) {
            if (hasUnit) {
                updateCountDownText();
            } else {
                updateTextWithoutUnit();
            }
        }

        @Override
        public void onFinish() {
            // The timer is cleared before the listener runs, so the listener can call show to
            // start a new countdown.
            stopTimer();
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }
}
