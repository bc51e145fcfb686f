package com.valsaro.minebex.im;

import android.content.Context;

import com.valsaro.android.hbhybrid.HybridActionCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the web pages that chat have registered, each under its page's key (the page context's
 * hash): its message observer, the callback told about sent messages and the one told about
 * received messages; and the chat the pages show at the moment.
 */
public final class IMHelper {
    private static final String CONTEXT_KEY_PREFIX = "hybrid_im_";

    private static final Map<String, BaseMsgObserver> observers = new ConcurrentHashMap<>();
    private static final Map<String, HybridActionCallback> sendCallbacks = new ConcurrentHashMap<>();
    private static final Map<String, HybridActionCallback> receiveCallbacks = new ConcurrentHashMap<>();
    private static volatile String currentParticipant;
    private static volatile String currentChat;

    private IMHelper() {
    }

    /**
     * The key the page's observer is subscribed under at IMManager.
     */
    public static String getContextKey(Context context) {
        return CONTEXT_KEY_PREFIX + (context == null ? 0 : context.hashCode());
    }

    /**
     * @return the observer the page registered, null when none
     */
    public static BaseMsgObserver from(Context context) {
        return context == null ? null : observers.get(context.hashCode() + "");
    }

    public static void addObserver(String key, BaseMsgObserver observer) {
        if (key != null && observer != null) {
            observers.put(key, observer);
        }
    }

    public static BaseMsgObserver getObserver(String key) {
        return key == null ? null : observers.get(key);
    }

    public static void removeObserver(String key) {
        if (key != null) {
            observers.remove(key);
        }
    }

    /**
     * The callback told whether the page's messages were sent.
     */
    public static void bindCallback(String key, HybridActionCallback callback) {
        if (key != null && callback != null) {
            sendCallbacks.put(key, callback);
        }
    }

    public static HybridActionCallback getSendCallback(String key) {
        return key == null ? null : sendCallbacks.get(key);
    }

    public static void removeCallback(String key) {
        if (key != null) {
            sendCallbacks.remove(key);
        }
    }

    /**
     * The callback handed the messages the page receives.
     */
    public static void addMessageListener(String key, HybridActionCallback callback) {
        if (key != null && callback != null) {
            receiveCallbacks.put(key, callback);
        }
    }

    public static HybridActionCallback getReceiveCallback(String key) {
        return key == null ? null : receiveCallbacks.get(key);
    }

    public static void removeReceiveCallback(String key) {
        if (key != null) {
            receiveCallbacks.remove(key);
        }
    }

    /**
     * The sender of the last message a page received.
     */
    public static void setCurrentParticipant(String participant) {
        currentParticipant = participant;
    }

    public static String getCurrentParticipant() {
        return currentParticipant;
    }

    /**
     * The contact a page chats with; while set, IMManager counts the contact as being chatted with.
     */
    public static void setCurrentChat(String uid) {
        currentChat = uid;
        IMManager.getInstance().setCurrentChat(uid);
    }

    /**
     * Forgets the current participant and chat.
     */
    public static void clearCurrent() {
        currentParticipant = null;
        if (currentChat != null && IMManager.getInstance().isChatting(currentChat)) {
            IMManager.getInstance().setCurrentChat(null);
        }
        currentChat = null;
    }

    /**
     * Forgets everything the pages registered.
     */
    public static void reset() {
        observers.clear();
        sendCallbacks.clear();
        receiveCallbacks.clear();
        clearCurrent();
    }
}
