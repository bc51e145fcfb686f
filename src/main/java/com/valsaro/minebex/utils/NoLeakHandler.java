/*
 * Runs messages on the main thread and forwards them to a MessageHandler that is held only through
 * a weak reference.
 */
package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有 MessageHandler 的 Handler，消息在主线程处理
 */
public class NoLeakHandler extends Handler {

    private WeakReference<MessageHandler> handlerRef;

    public NoLeakHandler(MessageHandler handler) {
        super(Looper.getMainLooper());//使用主线程的Looper
        handlerRef = new WeakReference<MessageHandler>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler handler = handlerRef.get();
        // Messages that arrive after the handler object has been garbage-collected are dropped
        // silently.
        if (null != handler) {
            handler.handleMessage(msg);
        }
    }

    public interface MessageHandler {
        void handleMessage(Message msg);
    }
}
