/*
 * Tracks one render as a small state machine that reports completion, cancellation or timeout to a
 * subclass. start arms an optional timeout on the given Handler and marks the render active.
 * finish, cancel and a fired timeout each notify only while the state is still active, then record
 * their own state, so only the first outcome is reported. With a null handler no timeout is ever
 * scheduled.
 */
package com.minebex.android.hbautumn.share;

import android.os.Handler;

import androidx.annotation.Nullable;

public abstract class ShareRenderListener {
    public static final int STATE_ACTIVE = 0;
    public static final int STATE_DONE = 1;
    public static final int STATE_CANCELLED = 2;
    public static final int STATE_TIMEOUT = 3;

    protected int state = STATE_ACTIVE;

    protected Handler handler;
    protected Runnable timeoutTask;
    protected int timeoutMillis;

    public ShareRenderListener(@Nullable Handler handler, int timeoutMillis) {
        this.handler = handler;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Defaults the timeout to 10 seconds.
     */
    public ShareRenderListener(@Nullable Handler handler) {
        this(handler, 10 * 1000);
    }

    void start() {
        if (null != handler) {
            // The Runnable is built once and reused, so removeCallbacks in finish and cancel can
            // find it.
            if (null == timeoutTask) {
                // 超时后仍未结束则回调超时状态
                timeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        // Skips a late run after finish or cancel has already ended the render.
                        if (state == STATE_ACTIVE) {
                            timeout();
                        }
                    }
                };
            }
            handler.postDelayed(timeoutTask, timeoutMillis);
        }
        state = STATE_ACTIVE;
    }

    void finish() {
        if (state == STATE_ACTIVE) {
            if (null != handler) {
                handler.removeCallbacks(timeoutTask);
            }
            onFinish();
        }
        state = STATE_DONE;
    }

    void cancel() {
        if (state == STATE_ACTIVE) {
            if (null != handler) {
                handler.removeCallbacks(timeoutTask);
            }
            onStateChanged(STATE_CANCELLED);
        }
        state = STATE_CANCELLED;
    }

    void timeout() {
        if (state == STATE_ACTIVE) {
            onStateChanged(STATE_TIMEOUT);
        }
        state = STATE_TIMEOUT;
    }

    public abstract void onFinish();

    public abstract void onStateChanged(int state);
}
