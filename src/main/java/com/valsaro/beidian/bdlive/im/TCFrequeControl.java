/*
 * Counts trigger() calls in a window opened by the first call, and interval ms later reports that
 * count to the listener through a delayed post. init() sets the interval and listener before use,
 * and release() drops both.
 */
package com.valsaro.beidian.bdlive.im;

import android.os.Message;

import com.valsaro.minebex.utils.NoLeakHandler;

/**
 * 计时器，首次触发后经过指定间隔回调onTimeUp，并传入该间隔内的触发次数，用于去除接收消息的抖动。
 */
public class TCFrequeControl {

    private long interval = 0;
    private int count = 0;
    private long lastTriggerTime = 0;
    private NoLeakHandler handler = new NoLeakHandler(new NoLeakHandler.MessageHandler() {
        @Override
        public void handleMessage(Message msg) {

        }
    });
    private onTimeUpListener listener;

    public interface onTimeUpListener {

        void onTimeUp(int count);
    }

    public void init(long interval, onTimeUpListener listener) {
        this.interval = interval;
        this.count = 0;
        this.lastTriggerTime = 0;
        this.listener = listener;
    }

    public void trigger() {
        long curTime = System.currentTimeMillis();
        // The window restarts only when more than interval ms have passed since it opened. With
        // interval 1000 and calls at 0, 300 and 800 ms, count reaches 3, and a call at 1200 ms
        // opens a new window.
        if (lastTriggerTime == 0 || curTime - lastTriggerTime > interval) {
            lastTriggerTime = curTime;
            count = 0;
        }
        count++;
        if (count == 1 && handler != null && listener != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // count is read when the delay ends, so later calls in the window are
                    // included, and a listener cleared by release() gets no callback.
                    if (listener != null) {
                        listener.onTimeUp(count);
                    }
                }
            }, interval);
        }
    }

    public void release() {
        count = 0;
        lastTriggerTime = 0;
        handler.removeCallbacks(null);
        handler = null;
        listener = null;
    }
}
