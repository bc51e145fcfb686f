/*
 * Main-thread singleton timer that calls a callback once after a configurable number of seconds,
 * counted again from zero on each start call. When it fires with a callback set, it disables
 * itself, so later start calls do nothing until setEnabled(true) is called.
 */
package com.valsaro.beishop.bdbase;

import android.os.Handler;
import android.os.Looper;

import com.valsaro.minebex.utils.LogUtils;

public class CountDownUtils {

    public interface CountDownCallback {
        void onCountdownFinished(int lockSeconds);
    }

    private static final int DEFAULT_SECONDS = 60;
    
    private static Handler handler;

    private static CountDownUtils instance;

    private CountDownCallback callback;

    private boolean enabled = true;

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    private static int countdownSeconds = DEFAULT_SECONDS;

    public static void setCountdownSeconds(int seconds) {
        // Zero or negative values fall back to 60 seconds; the new value applies from the next
        // start.
        countdownSeconds = seconds > 0 ? seconds : DEFAULT_SECONDS; 
    }

    private CountDownUtils() {

    }

    public static CountDownUtils getInstance() {
        if (instance == null) {
            handler = new Handler(Looper.getMainLooper());
            instance = new CountDownUtils();
        }
        return instance;
    }

    public void setCallback(CountDownCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (handler == null || !enabled) {
            return;
        }
        // Removing the pending tick first makes start a restart: with 60 seconds, calling start
        // again 50 seconds after the first call moves the callback to 110 seconds after that first
        // call.
        stop();
        handler.postDelayed(tickRunnable, countdownSeconds * 1000);
        LogUtils.d("CountDownUtils", "重新开始锁屏倒计时");
    }

    public void stop() {
        if (handler == null) {
            return;
        }

        handler.removeCallbacks(tickRunnable);
    }

    private Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            if (callback != null) {
                // Without a callback the tick passes and enabled stays true.
                enabled = false;
                callback.onCountdownFinished(countdownSeconds);
            }
            handler.removeCallbacks(tickRunnable);
        }
    };
}
