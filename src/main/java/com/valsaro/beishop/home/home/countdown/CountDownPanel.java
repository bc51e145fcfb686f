/*
 * Fills a given LinearLayout with day, hour, minute and second boxes and counts them down toward
 * the end time of a CountDownModel. bind stores the model, builds the child views when the
 * container is empty, and starts a CountDownTimer. Each tick recomputes the remaining time from
 * the clock instead of from millisUntilFinished, and finishing resets every box to 00. The number
 * boxes take their colours from the model, so a model must be stored before the views are built.
 * cancelTimer stops any running timer.
 */
package com.valsaro.beishop.home.home.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;

public class CountDownPanel {

    private LinearLayout container;
    private Context context;
    private CountDownModel model;
    private CountDownTimer timer;
    private TextView dayView, hourView, minuteView, secondView;

    public CountDownPanel(Context context, LinearLayout container) {
        this.container = container;
        this.context = context;
    }

    public void bind(CountDownModel model) {
        if (model == null) {
            return;
        }
        this.model = model;
        container.setVisibility(View.VISIBLE);
        if (container.getChildCount() == 0) {
            buildViews();
        }
        // If the end time has already passed, the panel stays visible, a timer of an earlier model
        // is stopped, the boxes show 00 as at the end of a countdown, and no timer is started.
        if (remainingSeconds() < 0) {
            cancelTimer();
            resetValues();
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        // The timer runs for the whole remaining time in milliseconds, for example 100 s left
        // gives 100000 ms. The 900 ms interval is shorter than a second, so each displayed second
        // is normally refreshed at least once.
        timer = new CountDownTimer(remainingSeconds() * 1000, 900) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A failure while updating is printed and swallowed so it does not escape the
                // timer callback.
                try {
                    tick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                try {
                    resetValues();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        timer.start();
    }

    private long remainingSeconds() {
        // endTime is in whole seconds, because it is compared with the clock value divided by
        // 1000. The result turns negative once the end has passed.
        return model.endTime - (DateUtils2.currentTimeMillis() / 1000);
    }

    /**
     * Adds the children in display order: the prefix label, then each number box followed by its
     * unit label, with the seconds box last. The boxes read model colours through applyStyle.
     * resetValues at the end shows 00 until the first tick.
     */
    private void buildViews() {
        TextView cdText = createLabelView();
        cdText.setText("倒计时:");
        container.addView(cdText, wrapParams(DisplayUtils.dp2px(0)));
        dayView = createNumberView();
        container.addView(dayView, unitParams(DisplayUtils.dp2px(1.5f)));

        TextView dayText = createLabelView();
        dayText.setText("天");
        container.addView(dayText, wrapParams(DisplayUtils.dp2px(2)));

        hourView = createNumberView();
        container.addView(hourView, unitParams(DisplayUtils.dp2px(1.5f)));

        TextView hourText = createLabelView();
        hourText.setText("时");
        container.addView(hourText, wrapParams(DisplayUtils.dp2px(2)));

        minuteView = createNumberView();
        container.addView(minuteView, unitParams(DisplayUtils.dp2px(1.5f)));

        TextView minuteText = createLabelView();
        minuteText.setText("分");
        container.addView(minuteText, wrapParams(DisplayUtils.dp2px(2)));

        secondView = createNumberView();
        container.addView(secondView, unitParams(DisplayUtils.dp2px(1.5f)));
        resetValues();
    }

    /**
     * Reads the four number views, so it can only run after buildViews has created them.
     */
    public void resetValues() {
        dayView.setText(String.format("%02d", 0));
        hourView.setText(String.format("%02d", 0));
        minuteView.setText(String.format("%02d", 0));
        secondView.setText(String.format("%02d", 0));
    }

    private void tick() {

        // Rebuilds the boxes if something else emptied the container while the timer was running.
        if (container.getChildCount() == 0) {
            buildViews();
        }
        long remaining = remainingSeconds();
        // For example, 93784 s gives d = 1 with 7384 s left, then h = 2 with 184 s left, then m =
        // 3 and s = 4. The boxes show 01 02 03 04. Counts of 100 or more days print with more than
        // two digits.
        long d = remaining / (3600 * 24);
        remaining -= (d * 3600 * 24);
        long h = remaining / 3600;
        remaining -= (h * 3600);
        long m = remaining / 60;
        remaining -= (m * 60);
        long s = remaining;

        setTextIfChanged(dayView, String.format("%02d", d));
        setTextIfChanged(hourView, String.format("%02d", h));
        setTextIfChanged(minuteView, String.format("%02d", m));
        setTextIfChanged(secondView, String.format("%02d", s));
    }


    public void setTextIfChanged(TextView textView, String newText) {
        CharSequence oldText = textView.getText();
        // TextUtils.equals compares the content of the texts, so an unchanged value skips setText
        // and the relayout that setText can cause.
        if (TextUtils.equals(oldText, newText)) {
            return;
        }
        textView.setText(newText);
    }

    private LinearLayout.LayoutParams wrapParams(int margin) {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private LinearLayout.LayoutParams unitParams(int margin) {
        // Number boxes have a fixed size of 20 by 16 dp, and the same margin is applied on both
        // sides.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(20), DisplayUtils.dp2px(16));
        params.leftMargin = margin;
        params.rightMargin = margin;
        return params;
    }

    private TextView createLabelView() {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return tv;
    }

    private TextView createNumberView() {
        TextView tv = new TextView(context);
        applyStyle(tv);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setIncludeFontPadding(false);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public void applyStyle(TextView tv) {
        // The box background is a rounded rectangle with an 8 px radius in model.bgColor. The text
        // uses model.numColor. If either string fails to parse, the colour falls back to white for
        // the background and #333333 for the text.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        int color = Color.parseColor("#ffffff");
        try {
            color = Color.parseColor(model.bgColor);
        } catch (Exception ignored) {
        }
        drawable.setColor(color);
        color = Color.parseColor("#333333");
        try {
            color = Color.parseColor(model.numColor);
        } catch (Exception ignored) {
        }
        tv.setTextColor(color);
        tv.setBackgroundDrawable(drawable);
    }

    public void cancelTimer() {
        // Only stops ticking. The boxes keep the last values shown, and bind can start a new timer
        // later.
        if (timer != null) {
            timer.cancel();
        }
    }
}
