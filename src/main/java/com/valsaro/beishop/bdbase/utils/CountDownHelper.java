package com.valsaro.beishop.bdbase.utils;

import android.os.CountDownTimer;

/**
 * Counts down to an end time given in seconds since the epoch, reporting the milliseconds left on
 * each tick and calling onFinish when the end time is reached (at once if it has passed).
 */
public class CountDownHelper {

    private static final long DEFAULT_INTERVAL_MS = 1000L;

    private long mEndTimeMillis;
    private OnCountDownListener mListener;
    private CountDownTimer mTimer;

    public interface OnCountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * @param endTime the end time in seconds since the epoch
     */
    public CountDownHelper setEndTime(long endTime) {
        mEndTimeMillis = endTime * 1000L;
        return this;
    }

    /**
     * Same as setEndTime: the countdown lasts until the given time in seconds since the epoch.
     */

    public CountDownHelper setListener(OnCountDownListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        start(DEFAULT_INTERVAL_MS);
    }

    /**
     * Starts ticking every intervalMs; a countdown already running is cancelled first.
     */
    public void start(long intervalMs) {
        cancel();
        long millisInFuture = mEndTimeMillis - System.currentTimeMillis();
        if (millisInFuture <= 0) {
            if (mListener != null) {
                mListener.onFinish();
            }
            return;
        }
        mTimer = new CountDownTimer(millisInFuture, intervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mListener != null) {
                    mListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                mTimer = null;
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
