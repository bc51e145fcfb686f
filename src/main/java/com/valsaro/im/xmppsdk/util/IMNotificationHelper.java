package com.valsaro.im.xmppsdk.util;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat notifications: one notification id per contact, and how many messages each shows. The
 * maps are shared with whoever posts the notifications.
 */
public final class IMNotificationHelper {
    /** The first notification id given to a contact. */
    private static final int BASE_ID = 0x1000;

    private static volatile IMNotificationHelper instance;

    private final Context context;
    private final Map<String, Integer> notificationCountMap = new ConcurrentHashMap<>();
    private final Map<String, Integer> notificationIdMap = new ConcurrentHashMap<>();
    private int nextId = BASE_ID;

    private IMNotificationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static IMNotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (IMNotificationHelper.class) {
                if (instance == null) {
                    instance = new IMNotificationHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Messages shown per contact.
     */
    public Map<String, Integer> getNotificationCountMap() {
        return notificationCountMap;
    }

    /**
     * Notification id per contact.
     */
    public Map<String, Integer> getNotificationIdMap() {
        return notificationIdMap;
    }

    /**
     * @return the contact's notification id, given on the contact's first notification
     */
    public synchronized int addNewNotification(String user) {
        String key = user == null ? "" : user;
        Integer id = notificationIdMap.get(key);
        if (id == null) {
            id = nextId++;
            notificationIdMap.put(key, id);
        }
        return id;
    }

    public void resetNotificationCounter(String user) {
        if (user != null) {
            notificationCountMap.remove(user);
        }
    }

    /**
     * Takes the contact's notification down and resets its count.
     */
    public void clearNotification(String user) {
        if (user == null) {
            return;
        }
        resetNotificationCounter(user);
        Integer id = notificationIdMap.get(user);
        if (id != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(id);
            }
        }
    }
}
