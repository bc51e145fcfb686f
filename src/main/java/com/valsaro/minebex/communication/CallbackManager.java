/*
 * Holds callbacks in a two-level map, keyed first by event and then by action, and delivers data
 * to every callback under an event through ActionDispatcher. getInstance creates one shared
 * instance on first use, so all callers read and write the same map. register adds or replaces one
 * entry, dispatch passes each entry under an event to ActionDispatcher.dispatch, and the remove
 * methods drop inner keys or whole outer keys.
 */
package com.valsaro.minebex.communication;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.valsaro.minebex.communication.model.CallbackEntry;
import com.valsaro.minebex.communication.action.ActionDispatcher;

/**
 * 跨page分发的单例管理器
 */
public final class CallbackManager {

    /**
     * The outer key is the first argument of register and the inner key is the action. The remove
     * paths drop any outer key whose inner map has become empty.
     */
    private Map<String, Map<String, CallbackEntry>> callbacks = new HashMap<>();

    private static CallbackManager instance;

    private CallbackManager() {
    }

    /**
     * 获取单例对象
     */
    public static CallbackManager getInstance() {
        // The instance is created on the first call. The second null check, made inside the lock,
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (CallbackManager.class) {
                if (instance == null) {
                    instance = new CallbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * callback 时间注册到具体的一个事件中
     * @param event 事件 名称
     * @param type  类型
     * @param action    要注册的
     */
    public boolean register(String event, int type, String action, int callbackId, Object callback) {
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(action) || callback == null) {
            return false;
        }
        CallbackEntry entry = new CallbackEntry();
        entry.callbackId = callbackId;
        entry.type = type;
        // WebView targets are held through a WeakReference so the registry does not keep the
        // WebView alive, and WebViewAction unwraps it later. Targets of any other type are stored
        // as given.
        if (entry.type == ActionDispatcher.TYPE_WEBVIEW) {
            entry.target = new WeakReference<>(callback);
        } else {
            entry.target = callback;
        }

        // An existing inner map is reused, so registering the same event and action a second time
        // replaces the earlier entry instead of adding one.
        Map<String, CallbackEntry> map = this.callbacks.get(event);
        if (map == null)
            map = new HashMap<>();
        map.put(action, entry);

        this.callbacks.put(event, map);
        return true;
    }

    public void removeCallbacks(String event) {
        if (TextUtils.isEmpty(event)) return;

        // For every outer key this removes the inner entry keyed by event. Outer keys whose map is
        // then empty, or was already empty, are collected and removed after the loop, because
        // removing them from the map during the entrySet iteration would throw
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, Map<String, CallbackEntry>>> iterator = callbacks.entrySet().iterator();
        List<String> emptyList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, Map<String, CallbackEntry>> entry = iterator.next();
            int index = removeFromMap(event, entry.getKey());
            if (index <= 0) {
                emptyList.add(entry.getKey());
            }
        }

        for (String method : emptyList) {
            callbacks.remove(method);
        }
    }

    /**
     * When isWholeMethod is true, method is an outer key and its whole inner map is removed.
     * Otherwise method is the outer key and event the inner key, and the outer key is dropped once
     * its map is empty. It returns false only for missing keys, and true even when nothing
     * matched.
     */
    public boolean remove(boolean isWholeMethod, String method, String event) {
        if (isWholeMethod) {
            if (TextUtils.isEmpty(method)) return false;
        } else {
            if (TextUtils.isEmpty(method) || TextUtils.isEmpty(event)) return false;
        }

        if (isWholeMethod) {
            callbacks.remove(method);
        } else {
            int index = removeFromMap(event, method);
            if (index <= 0) {
                callbacks.remove(method);
            }
        }

        return true;
    }

    /**
     * 消息事件去分发
     */
    public int dispatch(String event, Object data) {
        if (TextUtils.isEmpty(event))
            return 0;

        Map<String, CallbackEntry> map = this.callbacks.get(event);
        notifyEntries(map, data);
        // Returns how many entries sit under the event, or 0 when there are none. Entries are
        // notified in HashMap order, which is unspecified.
        return map != null ? map.size() : 0;
    }

    /**
     * 通知一个Map中的所有事件, 将他们进行回调
     */
    private void notifyEntries(Map<String, CallbackEntry> map, Object data) {
        if (map == null || !(map.size() > 0))
            return;

        for (Map.Entry<String, CallbackEntry> item : map.entrySet()) {
            // 进行data的分发
            ActionDispatcher.dispatch(item.getValue(), data);
        }
    }

    /**
     * Looks up the inner map by the second argument, removes the first argument from it and
     * returns the size that remains. A missing or already empty map returns 0, which both callers
     * take as a reason to drop that outer key.
     */
    private int removeFromMap(String event, String method) {
        Map<String, CallbackEntry> map = this.callbacks.get(method);
        if (map != null && map.size() > 0) {
            map.remove(event);
            return map.size();
        }
        return 0;
    }
}
