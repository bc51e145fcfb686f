package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer {

    /**
     * Total time in millis from start() until the timer finishes.
     */
    private final long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countDownInterval;

    /**
     * elapsedRealtime() at which the timer finishes.
     */
    private long stopTimeMillis;

    /**
     * boolean representing if the timer was cancelled
     */
    private boolean cancelled = false;

    /**
     * 计时器实现类
     * 
     * @param millisInFuture 从开始调用start()到timer完成的时间跨度
     * @param countDownInterval 每次回调onTick()之间的间隔时间
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * 取消Timer
     */
    public final void cancel() {
        // Removes queued ticks; the flag also stops the regular tick branch from posting again
        // after onTick returns.
        handler.removeMessages(MSG_TICK);
        cancelled = true;
    }


    /**
     * 从子类中复写， timer结束后调用.
     */
    public abstract void onFinish();

    /**
     * 从子类中复写，每个countDownInterval时间调用一次，并且调用的第一个时间是从调用start()之后recursively.
     * 
     * @param millisUntilFinished millis直到timer结束
     */
    public abstract void onTick(long millisUntilFinished);

    private static final int MSG_TICK = 1;

    /**
     * 启动计时器
     */
    public synchronized final CountDownTimer start() {

        // A non-positive duration calls onFinish on the caller's thread, with no tick and no
        // message posted.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        cancelled = false;
        return this;
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the timer must be
     * created on a thread that has one.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Shares the lock with start() so a restart cannot change stopTimeMillis during this
            // calculation.
            synchronized (CountDownTimer.this) {
                final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    // last tick, then delay until done
                    onTick(millisLeft);
                    Message message = Message.obtain();
                    message.what = CountDownTimer.MSG_TICK;
                    // Waiting exactly the remaining time makes the next message find millisLeft <=
                    // 0 and call onFinish.
                    if (!cancelled) sendMessageDelayed(message, millisLeft);

                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0)
                        delay += countDownInterval;
                    // If onTick took 2500 ms, the delay goes from -1500 to 500, and missed ticks
                    // are not replayed.
                    if (!cancelled) {
                        Message message = Message.obtain();
                        message.what = CountDownTimer.MSG_TICK;
                        sendMessageDelayed(message, delay);
                    }
                }
            }
        }
    };
}
