package com.valsaro.beidian.bdlive.utils;

import android.os.CountDownTimer;

public class LotteryCountDownTimer extends CountDownTimer {

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public LotteryCountDownTimer(long millisInFuture, long countDownInterval) {
        // CountDownTimer counts only after start(), so constructing this schedules nothing.
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Callback shape matching CountDownTimer's onTick and onFinish, for code that receives the
     * countdown.
     */
    public interface OnCountDownListener {

        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
