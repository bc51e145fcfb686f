/*
 * Countdown view that shows the time left until an end time, split into days, hours, minutes and
 * seconds, and switches to an ended message when time runs out. startCountdown stores the end
 * time, makes the view visible and starts a timer. Each timer tick calls updateViews, and the
 * timer's finish stops it, shows the ended state and notifies the OnFinishListener. Attaching to a
 * window restarts the timer from the stored end time and detaching stops it, so no timer runs
 * while the view is off-screen. Only one timer exists at a time, because every start first cancels
 * the previous one.
 */
package com.valsaro.minebex.cart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.CountDownTimer;
import com.valsaro.minebex.utils.DateUtils2;

import java.util.Locale;

public class CartCountDownText extends LinearLayout {

    private static final long SECONDS_PER_DAY = 3600 * 24;
    private static final long SECONDS_PER_HOUR = 3600;
    private static final long SECONDS_PER_MINUTE = 60;

    /**
     * Tick interval in milliseconds passed to each new timer. Changing it with
     * setCountDownInterval affects only timers created afterwards.
     */
    private int countDownInterval = 99;
    private static final int DEFAULT_INTERVAL = 99;
    private InnerCountDownTimer countDownTimer;
    private long endTime;
    @BindView(R.id.tv_countdown_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_countdown_day)
    TextView mTvDay;
    @BindView(R.id.tv_countdown_day_desc)
    TextView mTvDayDesc;
    @BindView(R.id.tv_countdown_hour)
    TextView mTvHour;
    @BindView(R.id.tv_countdown_hour_desc)
    TextView mTvHourDesc;
    @BindView(R.id.tv_countdown_minute)
    TextView mTvMinute;
    @BindView(R.id.tv_countdown_minute_desc)
    TextView mTvMinuteDesc;
    @BindView(R.id.tv_countdown_second)
    TextView mTvSecond;
    @BindView(R.id.tv_countdown_second_desc)
    TextView mTvSecondDesc;

    private boolean isAttached;
    private boolean isCountingDown;
    private boolean isEnded;

    private OnFinishListener onFinishListener;

    public CartCountDownText(Context context) {
        this(context, null);
    }

    public CartCountDownText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setCountDownInterval(int interval) {
        this.countDownInterval = interval;
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without attaching and then added as a child. ButterKnife.bind
        // must come after addView, so that the bound ids can be found under this view.
        View contentView = inflater.inflate(R.layout.layout_cart_promotion_count_down, this, false);
        addView(contentView);
        ButterKnife.bind(this);
    }

    /**
     * Views are refreshed only by timer ticks, so nothing on screen changes until the first tick
     * arrives.
     */
    public void startCountdown(long endTime) {
        this.endTime = endTime;
        setVisibility(View.VISIBLE);
        startTimer();
    }

    /**
     * Restarts only if an end time was stored earlier; before the first startCountdown, endTime is
     * 0 and this does nothing.
     */
    public void resumeCountdown() {
        if (endTime > 0) {
            startCountdown(endTime);
        }
    }

    public void stopCountdown() {
        stopTimer();
    }

    private void startTimer() {
        if (endTime > 0) {
            // Cancelling first prevents a second timer from ticking alongside an older one when
            // start is called repeatedly.
            stopTimer();
            countDownTimer = createTimer();
            countDownTimer.start();
        }
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private InnerCountDownTimer createTimer() {
        // The remaining time in seconds is multiplied by 1000L in long arithmetic to give the
        // milliseconds the timer expects.
        return new InnerCountDownTimer(DateUtils2.getRemainingSeconds(endTime) * 1000L, countDownInterval);
    }

    private void showEnded() {
        mTvDesc.setVisibility(View.VISIBLE);
        mTvDesc.setText("活动已结束");
        mTvDay.setVisibility(View.GONE);
        mTvDayDesc.setVisibility(View.GONE);
        mTvHour.setVisibility(View.GONE);
        mTvHourDesc.setVisibility(View.GONE);
        mTvMinute.setVisibility(View.GONE);
        mTvMinuteDesc.setVisibility(View.GONE);
        mTvSecond.setVisibility(View.GONE);
        mTvSecondDesc.setVisibility(View.GONE);
    }

    private void updateViews() {
        // Checking for a past end time first also covers ticks that arrive after the end, showing
        // the ended text instead of zero or negative fields.
        if (DateUtils2.isPast(endTime)) {
            showEnded();
            return;
        }
        mTvDesc.setText("活动倒计时：");
        long totalSecondsLeft = DateUtils2.getRemainingSeconds(endTime);
        // Splits the remaining seconds by successive subtraction. Example: 90061 s gives 1 day, 1
        // hour, 1 minute and 1 second, and since day is not 0 the seconds are hidden. 3725 s gives
        // 0 days, 1 hour, 2 minutes and 5 seconds, with the day fields hidden and the seconds
        // shown.
        long day = totalSecondsLeft / SECONDS_PER_DAY;
        long hour = (totalSecondsLeft - day * SECONDS_PER_DAY) / SECONDS_PER_HOUR;
        long minute = (totalSecondsLeft - day * SECONDS_PER_DAY - hour * SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
        long second = totalSecondsLeft - day * SECONDS_PER_DAY - hour * SECONDS_PER_HOUR - minute * SECONDS_PER_MINUTE;
        // Day fields appear only when at least one full day remains; values are zero-padded to two
        // digits, so 1 shows as "01".
        if (day == 0) {
            mTvDay.setVisibility(View.GONE);
            mTvDayDesc.setVisibility(View.GONE);
        } else {
            mTvDay.setVisibility(View.VISIBLE);
            mTvDayDesc.setVisibility(View.VISIBLE);
            mTvDay.setText(String.format(Locale.CHINA, "%02d", day));
        }
        mTvHour.setVisibility(View.VISIBLE);
        mTvHourDesc.setVisibility(View.VISIBLE);
        mTvHour.setText(String.format(Locale.CHINA, "%02d", hour));
        mTvMinute.setVisibility(View.VISIBLE);
        mTvMinuteDesc.setVisibility(View.VISIBLE);
        mTvMinute.setText(String.format(Locale.CHINA, "%02d", minute));
        // 剩余超过一天时不显示秒
        if (day == 0) {
            mTvSecond.setVisibility(View.VISIBLE);
            mTvSecondDesc.setVisibility(View.VISIBLE);
            mTvSecond.setText(String.format(Locale.CHINA, "%02d", second));
        } else {
            mTvSecond.setVisibility(View.GONE);
            mTvSecondDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Exceptions from restarting the timer are caught and printed, so a failure here does not
     * escape onAttachedToWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            startTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping on detach means a view removed from the window leaves no timer running; a later
     * attach restarts it from the same end time.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            stopTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Timer bound to this view: every tick redraws from the current end time, and finishing moves
     * the view to the ended state.
     */
    private class InnerCountDownTimer extends CountDownTimer {
        InnerCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateViews();
        }

        @Override
        public void onFinish() {
            // Clearing the timer reference first means a later startTimer does not try to cancel a
            // timer that has already finished. The listener is called only here, not when the
            // countdown is stopped by hand or by a detach.
            stopTimer();
            showEnded();
            if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
        }
    }
}
