package com.valsaro.minebex.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A countdown shown as "HH : mm : ss" in three boxes. start(seconds) counts down once a second
 * and tells the listener when it reaches 0; onPause stops the count and onResume goes on from
 * where it stopped.
 */
public class CountingTimerView extends LinearLayout {

    public interface OnCountingTimerListener {
        void onFinish();
    }

    private final TextView hours;
    private final TextView minutes;
    private final TextView seconds;
    private final TextView firstSeparator;
    private final TextView secondSeparator;
    private CountDownTimer timer;
    private long remainSeconds;
    private boolean paused;
    private OnCountingTimerListener listener;

    public CountingTimerView(Context context) {
        this(context, null);
    }

    public CountingTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        hours = box();
        firstSeparator = separator();
        minutes = box();
        secondSeparator = separator();
        seconds = box();
        show(0);
    }

    private TextView box() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        addView(tv);
        return tv;
    }

    private TextView separator() {
        TextView tv = box();
        tv.setText(":");
        return tv;
    }

    public void setOnCountingTimerListener(OnCountingTimerListener listener) {
        this.listener = listener;
    }

    public void setTimerTextColor(int color) {
        hours.setTextColor(color);
        minutes.setTextColor(color);
        seconds.setTextColor(color);
    }

    public void setSeparatorColor(int color) {
        firstSeparator.setTextColor(color);
        secondSeparator.setTextColor(color);
    }

    private static String twoDigits(long n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    private void show(long left) {
        long s = Math.max(0, left);
        hours.setText(twoDigits(s / 3600));
        minutes.setText(twoDigits(s % 3600 / 60));
        seconds.setText(twoDigits(s % 60));
    }

    /** Counts down from remainSeconds; 0 or less shows 00:00:00 and finishes at once. */
    public void start(long remainSeconds) {
        cancel();
        this.remainSeconds = remainSeconds;
        paused = false;
        run();
    }

    private void run() {
        show(remainSeconds);
        if (remainSeconds <= 0) {
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        timer = new CountDownTimer(remainSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainSeconds = (millisUntilFinished + 999) / 1000;
                show(remainSeconds);
            }

            @Override
            public void onFinish() {
                remainSeconds = 0;
                show(0);
                timer = null;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    /** Stops the count where it is. */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void onPause() {
        if (timer != null) {
            cancel();
            paused = true;
        }
    }

    public void onResume() {
        if (paused) {
            paused = false;
            run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }
}
