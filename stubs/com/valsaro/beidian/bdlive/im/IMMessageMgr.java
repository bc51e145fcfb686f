/*
 * Stand-in for the live rooms' chat manager over Tencent's IM SDK (com.tencent.imsdk), which is not
 * part of this build. There is no IM service to reach: login, joining a group and sending report the
 * SDK's "not available" error to their callbacks, and no message ever arrives at the listener.
 */
package com.valsaro.beidian.bdlive.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IMMessageMgr {

    /** The error code callbacks get: the IM SDK is not available. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMMessageListener listener;

    public IMMessageMgr(Context context) {
    }

    public void setIMMessageListener(IMMessageListener listener) {
        this.listener = listener;
    }

    public void login(String userId, String userSig, int appId, Callback callback) {
        fail(callback, "IM login not available");
    }

    public void joinGroup(String groupId, Callback callback) {
        fail(callback, "IM group not available");
    }

    public void quitGroup(String groupId, Callback callback) {
        fail(callback, "IM group not available");
    }

    /** Sends a plain text message to the joined group. */
    public void sendGroupTextMessage(String userName, String headPic, String message, Callback callback) {
        fail(callback, "IM message not available");
    }

    /** Sends a custom message (JSON with cmd, userName, msg and liveId) to the joined group. */
    public void sendGroupCustomMessage(int cmd, String userName, String msg, String liveId, Callback callback) {
        fail(callback, "IM message not available");
    }

    public void release() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void fail(final Callback callback, final String desc) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERROR_NOT_AVAILABLE, desc);
            }
        });
    }

    public interface Callback {
        void onError(int code, String desc);

        void onSuccess(Object... args);
    }

    public interface IMMessageListener {
        void onConnected();

        void onDisconnected();

        void onPusherChanged();

        void onGroupTextMessage(String groupId, String senderId, String senderName, String senderHead, String message);

        void onGroupCustomMessage(String groupId, String senderId, String message);

        void onC2CCustomMessage(String senderId, String senderName, String message);

        void onGroupDestroyed(String groupId);

        void onDebugLog(String log);
    }
}
