/*
 * Persists the reminder list as one JSON string in a private preferences file, under a key built
 * from the current user's id, so each account keeps its own list. Every operation reads the whole
 * list, changes it in memory and writes it back with apply. saveEvent first prunes entries whose
 * alarm time has passed and then appends; deleteEvent removes entries by item id. RemindScheduler
 * reads the same list to decide which alarm to set.
 */
package com.valsaro.minebex.utils.remind;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.remind.model.RemindEvent;
import com.valsaro.minebex.utils.remind.model.RemindEvents;

import java.util.Iterator;

/**
 * storage of remind events
 *
 */
final class RemindStorage {

    private static SharedPreferences getPreferences(Context context) {
        // The key is recomputed on every call, so a change of user switches to that user's list.
        // The preferences object itself is created once and cached.
        sEventsKey = "remind_infos_" + AccountManager.getUser().mUId;
        if (sPreferences == null) {
            sPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return sPreferences;
    }

    static RemindEvents loadEvents(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String json = preferences.getString(sEventsKey, "");
        if (TextUtils.isEmpty(json)) {
            // A missing or empty entry yields an empty list rather than null.
            return new RemindEvents();
        }
        return JsonUtils.fromJson(json, RemindEvents.class);
    }

    /**
     * @return 0 when the event is stored or already present, 2 when it has already begun
     */
    static int saveEvent(Context context, @NonNull RemindEvent event) {
        // mBeginTime is in seconds. Example: a begin time of 1000 s with a current time of 1000000
        // ms gives 1000000 <= 1000000, so the event counts as begun and is rejected with 2.
        if (event.mBeginTime * ONE_SECOND_MILLIS <= DateUtils2.currentTimeMillis()) {
            return 2;
        }

        // Pruning writes with apply, which updates the in-memory preferences at once, so the read
        // below already sees the pruned list.
        pruneExpired(context);
        // An empty type is replaced on the caller's own event object, before the event is stored.
        event.mType = TextUtils.isEmpty(event.mType) ? "oversea" : event.mType;

        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        String remindInfoStr = preferences.getString(sEventsKey, "");
        RemindEvents events = null;

        if (TextUtils.isEmpty(remindInfoStr)) {
            events = new RemindEvents();
        } else {
            events = JsonUtils.fromJson(remindInfoStr, RemindEvents.class);
        }

        for (RemindEvent e : events.events) {
            // Duplicates are found by item id only. The stored entry is kept, and the new event's
            // fields are not written.
            if (event.equals(e)) {
                return 0;
            }
        }
        events.events.add(event);
        remindInfoStr = events.toJsonString();

        editor.putString(sEventsKey, remindInfoStr);
        editor.apply();
        return 0;
    }

    /**
     * @return 0 when the event was removed, -1 otherwise
     */
    static int deleteEvent(Context context, RemindEvent event) {

        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        String remindInfoStr = preferences.getString(sEventsKey, "");
        RemindEvents events = null;

        if (TextUtils.isEmpty(remindInfoStr)) {
            events = new RemindEvents();
        } else {
            events = JsonUtils.fromJson(remindInfoStr, RemindEvents.class);
        }

        int deleteResult = -1;

        if (events.events.size() > 0) {
            Iterator<RemindEvent> iterator = events.events.iterator();
            while (iterator.hasNext()) {
                RemindEvent next = iterator.next();
                // Null entries are skipped and left in the list.
                if (next == null) {
                    continue;
                }
                // Every entry with this item id is removed, not only the first.
                if (next.equals(event)) {
                    iterator.remove();
                    deleteResult = 0;
                }
            }
        }

        // The list is written back even when nothing matched.
        remindInfoStr = events.toJsonString();
        editor.putString(sEventsKey, remindInfoStr);
        editor.apply();
        return deleteResult;
    }

    private static void pruneExpired(Context context) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        String remindInfoStr = preferences.getString(sEventsKey, "");
        RemindEvents events = null;
        if (TextUtils.isEmpty(remindInfoStr)) {
            events = new RemindEvents();
        } else {
            events = JsonUtils.fromJson(remindInfoStr, RemindEvents.class);
        }

        if (events.events.size() > 0) {
            Iterator<RemindEvent> iterator = events.events.iterator();
            while (iterator.hasNext()) {
                RemindEvent next = iterator.next();
                // An entry is dropped once its alarm time lies in the past, even if the event
                // itself has not begun yet. The alarm time is the begin time minus the entry's
                // count-down, or minus DEFAULT_COUNT_DOWN when the count-down is not positive.
                if (next.mCountDown > 0) {
                    if (DateUtils2.isPast(next.mBeginTime - next.mCountDown)) {
                        iterator.remove();
                    }
                } else {
                    if (DateUtils2.isPast(next.mBeginTime - RemindManager.DEFAULT_COUNT_DOWN)) {
                        iterator.remove();
                    }
                }

            }
        }

        remindInfoStr = events.toJsonString();
        editor.putString(sEventsKey, remindInfoStr);
        editor.apply();
    }


    private RemindStorage() {
    }

    private final static String PREFS_NAME = "remind_settings";
    private static SharedPreferences sPreferences;
    /**
     * The key is rebuilt from the current user id each time the preferences are fetched.
     */
    private static String sEventsKey = "remind_infos_" + AccountManager.getUser().mUId;

    private static final long ONE_SECOND_MILLIS = 1000;
}
