/*
 * Runs Runnables later on the Handler that is built when this class is first loaded. post waits
 * one FRAME_DELAY of 16 ms, and postDelayed waits the given number of milliseconds.
 */
package com.valsaro.minebex.views;

import android.os.Handler;
import android.os.Message;

/**
 * 延迟执行Runnable
 */
public class UiPoster {

    private static final int WHAT_RUN = 1000;
    public static final int FRAME_DELAY = 16;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that loads this class,
     * so every Runnable runs on that thread.
     */
    private static final Handler handler = new MainHandler();

    private UiPoster() {
        throw new UnsupportedOperationException();
    }

    public static void post(Runnable runnable) {
        Message msg = new Message();
        msg.what = WHAT_RUN;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, FRAME_DELAY);
    }

    public static void postDelayed(Runnable runnable, long time) {
        Message msg = new Message();
        msg.what = WHAT_RUN;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, time);
    }

    private static class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_RUN && msg.obj != null) {
                Runnable r = (Runnable) msg.obj;
                r.run();
            }

        }
    }
}
