/*
 * Adds, removes and checks reminders in the system calendar provider, and keeps a static map from
 * each item's getMD5ByParam key to the event id it inserted. The map is loaded from preferences
 * when the class is initialised, after any legacy value is moved over, and is written back as JSON
 * after each change. addReminder finds or creates a calendar, inserts an event and then a reminder
 * row tied to that event's id, and records the id. removeReminder drops the map entry before
 * deleting the event. hasReminders asks the provider whether each tracked event still exists and
 * drops stale entries.
 */
package com.valsaro.minebex.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.GsonParser;
import com.valsaro.minebex.model.calendar.CalendarRemindItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class CalendarRemindHelper {

    /**
     * Lookup key is CalendarRemindItem.getMD5ByParam(); the value is the provider's event _ID
     * narrowed to int. This map is the only record of which reminders this app created.
     */
    private static final HashMap<String, Integer> remindEventIds = new HashMap<String, Integer>();
    private static final String CALENDAR_NAME = "shop";
    private static final String ACCOUNT_EMAIL = "calendar@shop.example";
    private static final String ACCOUNT_TYPE = "com.example.shop";
    private static final String CALENDAR_DISPLAY_NAME = "商店APP";

    private static final String CALENDARS_URI = "content://com.android.calendar/calendars";
    private static final String EVENTS_URI = "content://com.android.calendar/events";
    private static final String REMINDERS_URI = "content://com.android.calendar/reminders";

    private static final String PREFS_NAME = "calender_reminder";
    private static final String PREFS_KEY = "CALENDAR_REMIND";

    static {
        // Runs once at class initialisation and reads preferences through
        // AppGlobals.getApplication(), so that must already return the application before any
        // public method here is first called.
        loadReminders();
    }

    private static void loadReminders() {
        migrateLegacyPrefs();
        // The migration runs before this read, so a value still stored under the old preferences
        // is moved into the named preferences file first and then read here.
        String remindString = PrefsUtils.getString(AppGlobals.getApplication(), PREFS_NAME, PREFS_KEY, "");
        if (TextUtils.isEmpty(remindString)) {
            return;
        }
        try {
            Type type = new TypeToken<HashMap<String, Integer>>() {
            }.getType();
            // Any exception is swallowed, including one from putAll when the parse returns null;
            // the map is then left empty.
            HashMap<String, Integer> reminders = (HashMap<String, Integer>) GsonParser.fromJson(remindString, type);
            remindEventIds.clear();
            remindEventIds.putAll(reminders);
        } catch (Exception e) {
        }
    }

    private static void saveReminders() {
        // Serialises the whole map, for example {"<key>":42}, replacing the stored value each
        // time.
        String value = new Gson().toJson(remindEventIds);
        PrefsUtils.putString(AppGlobals.getApplication(), PREFS_NAME, PREFS_KEY, value);
    }

    // 查找calendars
    private static int findCalendarId(Context context) {
        // Takes whatever calendar the provider lists first and creates one only when none exists.
        // After a successful insert it queries again rather than using the inserted id, so the
        // same first-row rule decides the result.
        int id = queryCalendarId(context);
        if (id >= 0) {
            return id;
        }
        long idLong = insertCalendar(context);
        if (idLong >= 0) {
            return queryCalendarId(context);
        }
        return -1;
    }

    /**
     * The query has no selection, so the id is the _ID of the first calendar row on the device,
     * not necessarily the one this class created. Returns -1 for a null or empty cursor, and the
     * cursor is closed in every case.
     */
    private static int queryCalendarId(Context context) {
        Cursor calendarCursor = null;
        try {
            Uri uri = Uri.parse(CALENDARS_URI);
            calendarCursor = context.getContentResolver().query(uri, null, null, null, null);
            if (calendarCursor == null) {
                return -1;
            }
            if (calendarCursor.getCount() <= 0) {
                return -1;
            }
            calendarCursor.moveToFirst();
            return calendarCursor.getInt(calendarCursor.getColumnIndex(CalendarContract.Calendars._ID));
        } finally {
            if (calendarCursor != null) {
                calendarCursor.close();
            }
        }
    }

    // 添加calendars
    private static long insertCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_EMAIL);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_EMAIL);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1);
        Uri calendarUri = Uri.parse(CALENDARS_URI);
        // The calendar provider accepts new calendar rows only from a sync adapter, so the URI
        // marks the caller as one and names the account that owns the row.
        calendarUri = calendarUri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true").
                appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_EMAIL).
                appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE).build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // parseId reads the numeric id at the end of the returned row URI; a null result becomes
        // -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    // 新增提醒事件
    public static boolean addReminder(Context context, CalendarRemindItem item) {
        if (context == null || item == null) {
            return false;
        }
        final int calendarId = findCalendarId(context);
        if (calendarId < 0) {
            return false;
        }
        //参数转毫秒
        Calendar startCal = Calendar.getInstance();
        // Item times are in seconds and the provider wants milliseconds; for example, 1500 s
        // becomes 1,500,000 ms. The Calendar round trip returns the same millisecond value.
        startCal.setTimeInMillis(item.mGmtStartTime * 1000L);
        final long startTime = startCal.getTime().getTime();
        startCal.setTimeInMillis(item.mGmtEndTime * 1000L);
        final long endTime = startCal.getTime().getTime();

        // 添加事件
        ContentResolver cr = context.getContentResolver();
        ContentValues eventValues = new ContentValues();
        eventValues.put(CalendarContract.Events.TITLE, item.mTitle);
        eventValues.put(CalendarContract.Events.DESCRIPTION, item.mDesc);
        eventValues.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        eventValues.put(CalendarContract.Events.DTSTART, startTime);
        eventValues.put(CalendarContract.Events.DTEND, endTime);
        eventValues.put(CalendarContract.Events.HAS_ALARM, 1);
        // The event time zone is fixed to Asia/Shanghai whatever the device time zone is.
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE,"Asia/Shanghai");

        Uri insertUri = cr.insert(Uri.parse(EVENTS_URI), eventValues);
        if (insertUri == null) {
            return false;
        }

        // 添加提醒
        ContentValues reminderValues = new ContentValues();
        // The event id is narrowed to int here because that is the type stored in the map and sent
        // to the reminder row.
        int eventId = (int) ContentUris.parseId(insertUri);
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
        // Minutes before the start at which the alert fires; computeReminderMinutes gives 0 when
        // no earlier alarm time applies.
        reminderValues.put(CalendarContract.Reminders.MINUTES, computeReminderMinutes(item.mGmtStartTime, item.mGmtAlarmTime));
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        Uri reminderUri = cr.insert(Uri.parse(REMINDERS_URI), reminderValues);
        // If this insert fails, the event row inserted above stays in the calendar and nothing is
        // recorded in the map.
        if (reminderUri == null) {
            return false;
        }

        // 提醒插入成功
        remindEventIds.put(item.getMD5ByParam(), eventId);
        saveReminders();
        return true;
    }

    /**
     * Copies the value from the old preference store into the named file and then deletes the old
     * copy, so the move happens once. When no old value exists, nothing is changed.
     */
    private static void migrateLegacyPrefs() {
        String legacy = PreferenceUtils.getString(AppGlobals.getApplication(), PREFS_KEY, "");
        if (TextUtils.isEmpty(legacy)) {
            return;
        }
        PrefsUtils.putString(AppGlobals.getApplication(), PREFS_NAME, PREFS_KEY, legacy);
        PreferenceUtils.remove(AppGlobals.getApplication(), PREFS_KEY);
    }

    /**
     * Both times are in seconds and the alarm must come before the start. For example, start 10000
     * and alarm 8200 give 1800 / 60 = 30 minutes. A missing, zero or later alarm gives 0.
     */
    private static int computeReminderMinutes(long startTimeSec, long alarmTimeSec) {
        if (startTimeSec > 0 && alarmTimeSec > 0 && alarmTimeSec < startTimeSec) {
            return (int) ((startTimeSec - alarmTimeSec) / 60);
        }
        return 0;
    }

    // 删除提醒
    public static Boolean removeReminder(Context context, CalendarRemindItem item) {
        if (context == null || item == null) {
            return false;
        }
        // The map entry is removed and saved before the provider delete, so the item reads as not
        // reminded even if the delete later fails.
        String md5 = item.getMD5ByParam();
        int eventId = -1;
        if (remindEventIds.containsKey(md5)) {
            eventId = remindEventIds.get(md5);
            // 先从内存移除
            remindEventIds.remove(md5);
            saveReminders();
        }
        if (eventId == -1) {
            // 已经删除提醒, 则表示成功
            return true;
        }
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = ContentUris.withAppendedId(Uri.parse(EVENTS_URI), eventId);
            // Deletes the event row by id and returns false only when no row was removed; an
            // exception from the provider falls through to return true.
            int rows = contentResolver.delete(uri, null, null);
            return rows > 0 ? true : false;
        } catch (Exception e) {}
        return true;
    }

    // 查询是否已提醒
    public static boolean[] hasReminders(Context context, List<CalendarRemindItem> items) {
        // Returns null, not an empty array, for a null context or a null or empty list;
        // hasReminder turns that into false.
        if (context == null || items == null || items.isEmpty()) {
            return null;
        }
        List<Boolean> reminderStatus = new ArrayList<Boolean>();
        boolean needSave = false;
        // One result per input position, in order; a null item yields false without a provider
        // query.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null) {
                reminderStatus.add(false);
                continue;
            }
            String md5 = items.get(i).getMD5ByParam();
            boolean hasReminder = remindEventIds.containsKey(md5);
            // 再检测提醒是否被删除
            if (hasReminder && !eventExists(context, remindEventIds.get(md5))) {
                reminderStatus.add(false);
                remindEventIds.remove(md5);
                needSave = true;
            } else {
                reminderStatus.add(hasReminder);
            }
        }
        boolean[] status = new boolean[reminderStatus.size()];
        for (int i = 0; i < reminderStatus.size(); i++) {
            status[i] = reminderStatus.get(i);
        }
        // All entries dropped in the loop are saved together in a single write.
        if (needSave) {
            saveReminders();
        }
        return status;
    }

    // 查询是否已提醒
    public static boolean hasReminder(Context context, CalendarRemindItem items) {
        // A null item still yields a one-element list, so the loop reports false for it.
        List<CalendarRemindItem> list = new ArrayList<CalendarRemindItem>();
        list.add(items);
        boolean[] res = hasReminders(context, list);
        if (res == null || res.length == 0) {
            res = new boolean[]{false};
        }
        return res[0];
    }

    /**
     * Ids of zero or below return false without a query; otherwise the event table is queried by
     * _ID, and any row found means the event still exists.
     */
    private static boolean eventExists(Context context, int eventId) {
        if (context == null || eventId <= 0) {
            return false;
        }
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse(EVENTS_URI);
            String selection = CalendarContract.Events._ID + "=?";
            String[] args = new String[]{Long.toString(eventId)};
            cursor = contentResolver.query(uri, null, selection, args, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
