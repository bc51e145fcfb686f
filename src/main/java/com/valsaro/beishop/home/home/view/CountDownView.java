/*
 * Shows a live hours, minutes and seconds countdown to an end time given in epoch seconds, as six
 * digit boxes with labels. startTimer renders once and then posts message 1 to a Handler every
 * intervalMillis. Each tick redraws the digits until the end time has passed; it then calls
 * OnFinishListener once and stops posting. Attaching to a window restarts a pending countdown and
 * detaching stops it. The stopped flag makes any message already in flight do nothing.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.home.R;

public class CountDownView extends LinearLayout {
    private static final int DIGIT_COUNT = 4;
    private OnFinishListener onFinishListener;
    /**
     * Tick period in milliseconds, so the display refreshes twice per second.
     */
    private int intervalMillis = 500;
    private Handler timerHandler;
    /**
     * End time in seconds since the epoch, compared against DateUtils2.currentTimeMillis() / 1000.
     * It stays 0 until startTimer accepts a time, and onAttachedToWindow uses that to skip
     * restarting.
     */
    private long endTime;
    /**
     * Set by stopTimer and cleared by startTimer; handleMessage checks it, so a stopped view
     * ignores ticks.
     */
    private boolean stopped;
    private TextView hourTens;
    private TextView hourOnes;
    private TextView minuteTens;
    private TextView minuteOnes;
    private TextView secondTens;
    private TextView secondOnes;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An end time already in the past is ignored entirely: the stored endTime, the display and the
     * timer all stay as they were. An end time equal to now still starts the timer.
     */
    public void startTimer(long endTime) {
        //结束时间已过，不再开始计时
        if (endTime < DateUtils2.currentTimeMillis() / 1000) {
            return;
        }
        this.endTime = endTime;
        stopped = false;

        updateCountdown();

        // Removing pending ticks first stops repeated startTimer calls from running two tick
        // chains at once.
        getTimerHandler().removeMessages(1);
        getTimerHandler().sendEmptyMessageDelayed(1, intervalMillis);
    }

    public void stopTimer() {
        stopped = true;
        if (timerHandler != null) {
            timerHandler.removeMessages(1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after the view is reattached; startTimer skips this if the end time has passed
        // in the meantime.
        if (endTime > 0) {
            startTimer(endTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    /**
     * Builds the row from left to right: two digit boxes and a label for each of hours, minutes
     * and seconds. Digit boxes get 1.5 dp between tens and ones and 4 dp after the ones box.
     */
    private void initViews() {
        hourTens = createDigitView();
        addView(hourTens, createDigitParams(DisplayUtils.dp2px(1.5f)));
        hourOnes = createDigitView();
        addView(hourOnes, createDigitParams(DisplayUtils.dp2px(4)));

        TextView hourLabel = createLabelView();
        hourLabel.setText("时");
        addView(hourLabel, createLabelParams(DisplayUtils.dp2px(4)));


        minuteTens = createDigitView();
        addView(minuteTens, createDigitParams(DisplayUtils.dp2px(1.5f)));
        minuteOnes = createDigitView();
        addView(minuteOnes, createDigitParams(DisplayUtils.dp2px(4)));

        TextView minuteLabel = createLabelView();
        minuteLabel.setText("分");
        addView(minuteLabel, createLabelParams(DisplayUtils.dp2px(4)));


        secondTens = createDigitView();
        addView(secondTens, createDigitParams(DisplayUtils.dp2px(1.5f)));
        secondOnes = createDigitView();
        addView(secondOnes, createDigitParams(DisplayUtils.dp2px(4)));

        TextView secondLabel = createLabelView();
        secondLabel.setText("秒后开抢");
        addView(secondLabel);
    }

    private LayoutParams createLabelParams(int rightMargin) {
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.rightMargin = rightMargin;
        return labelParams;
    }

    private LayoutParams createDigitParams(int rightMargin) {
        // Fixed 13 by 14 dp boxes, so every digit sits in a cell of the same size.
        LayoutParams digitParams = new LayoutParams(DisplayUtils.dp2px(13), DisplayUtils.dp2px(14));
        digitParams.rightMargin = rightMargin;
        return digitParams;
    }

    private TextView createDigitView() {
        TextView digitView = new TextView(getContext());
        digitView.setBackgroundResource(R.drawable.pdt_hot_product_count_bg);
        digitView.setTextColor(getResources().getColor(R.color.color_1EAE44));
        digitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        digitView.setIncludeFontPadding(false);
        digitView.setGravity(Gravity.CENTER);
        return digitView;
    }

    private TextView createLabelView() {
        TextView labelView = new TextView(getContext());
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return labelView;
    }

    private Handler getTimerHandler() {
        if (null == timerHandler) {
            // Created lazily on the first start, using the looper of the thread that first calls
            // this method.
            timerHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (stopped) {
                        return;
                    }
                    // isExpired needs now to be strictly past endTime, so the tick at now ==
                    // endTime still shows 00 00 00 and the following tick finishes. No message is
                    // posted after onFinish, so the listener fires once per start.
                    if (isExpired()) {
                        if (null != onFinishListener) {
                            onFinishListener.onFinish();
                        }
                    } else {
                        updateCountdown();

                        removeMessages(1);
                        sendEmptyMessageDelayed(1, intervalMillis);
                    }
                }
            };
        }
        return timerHandler;
    }

    private void updateCountdown() {
        // The digit views are built on the first update, so the layout stays empty until a timer
        // starts.
        if (getChildCount() == 0) {
            initViews();
        }
        long now = DateUtils2.currentTimeMillis() / 1000;
        long interval = endTime - now;
        if (interval < 0) {
            interval = 0;
        }
        // 超过一天的部分不展示，只显示时分秒
        long timePer = 24 * 3600;
        // Drops whole days. For example, 90061 s (1 day, 1 h, 1 min, 1 s) becomes 3661 s, which
        // gives hour 1, minute 1 and second 1, shown as 01 01 01. The hour therefore stays within
        // 0 to 23.
        interval -= (interval / timePer) * timePer;
        long hour = interval / 3600;
        interval -= 3600 * hour;
        long minute = interval / 60;
        interval -= 60 * minute;
        long second = interval;

        // Each value is zero-padded to two characters and split into tens and ones; for example, 7
        // minutes become "0" and "7".
        hourTens.setText(String.format("%02d", hour).substring(0, 1));
        hourOnes.setText(String.format("%02d", hour).substring(1, 2));
        minuteTens.setText(String.format("%02d", minute).substring(0, 1));
        minuteOnes.setText(String.format("%02d", minute).substring(1, 2));
        secondTens.setText(String.format("%02d", second).substring(0, 1));
        secondOnes.setText(String.format("%02d", second).substring(1, 2));
    }

    private boolean isExpired() {
        return DateUtils2.currentTimeMillis() / 1000 > endTime;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void onFinish();
    }


}
