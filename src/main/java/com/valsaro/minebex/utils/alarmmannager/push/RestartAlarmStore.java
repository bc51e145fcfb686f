/*
 * Keeps notification alarms as a JSON RestartAlarmList in the "alarm_restart" SharedPreferences,
 * under a key of the same name, so they can be scheduled again after a reboot.
 * AlarmUtils.scheduleNotification calls saveRestartAlarm for each new notification alarm.
 * restoreAlarms later reads the list and reschedules the entries still in the future through
 * scheduleNotification with isRestore true, which keeps them from being saved twice. Each change
 * loads the whole list, edits it and writes it back with commit.
 */
package com.valsaro.minebex.utils.alarmmannager.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.alarmmannager.model.RestartAlarmList;
import com.valsaro.minebex.utils.alarmmannager.model.RestartAlarmModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * 对特定闹钟保持在SP中，以便开机重启闹钟
 */
public class RestartAlarmStore {
    private final static String PREFS_KEY_ALARMS = "alarm_restart";
    private static SharedPreferences prefs;

    /**
     * Caches the SharedPreferences in a static field after the first call, so later calls skip
     * getSharedPreferences.
     */
    public static SharedPreferences getPrefs() {
        Context context = AppGlobals.getApplication();
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_KEY_ALARMS, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static RestartAlarmList loadRestartList() {
        String string = getPrefs().getString(PREFS_KEY_ALARMS, "");
        if (!TextUtils.isEmpty(string)) {
            return JsonUtils.fromJson(string, RestartAlarmList.class);
        } else {
            return new RestartAlarmList();
        }
    }

    /**
     * removeConflictingAlarms loads, prunes and saves the list first. The list is then loaded
     * again, so the new entry is added to the pruned version, and the sort puts the latest alarm
     * first.
     */
    public static void saveRestartAlarm(int requestCode, NotificationModel model, long timeMills, int falg) {
        RestartAlarmModel alarmModel = new RestartAlarmModel();
        alarmModel.mRequestCode = requestCode;
        alarmModel.mNotifacation = model;
        alarmModel.mFlag = falg;
        alarmModel.mAlarmTime = timeMills;

        // 对于requestCode相同且时间相差300s以内，或时间已过的alarm进行删除
        removeConflictingAlarms(alarmModel);

        Editor editor = getPrefs().edit();
        RestartAlarmList list = loadRestartList();
        list.models.add(alarmModel);
        // 将list以alarm的时间进行倒序
        Collections.sort(list.models, new Comparator() {
            @Override
            public int compare(Object alarm, Object otherAlarm) {
                return compareAlarms((RestartAlarmModel) alarm, (RestartAlarmModel) otherAlarm);
            }

            public int compareAlarms(RestartAlarmModel alarm, RestartAlarmModel anotherAlarm) {
                // Sorts in descending order of mAlarmTime: times 5000 and 9000 compare as 1, so
                // 9000 is placed first.
                if (alarm.mAlarmTime > anotherAlarm.mAlarmTime) return -1;
                if (alarm.mAlarmTime == anotherAlarm.mAlarmTime) return 0;
                else return 1;
            }
        });
        editor.putString(PREFS_KEY_ALARMS, list.toJsonString());
        editor.commit();
    }

    public static void restoreAlarms() {
        RestartAlarmList restartList = loadRestartList();
        if (restartList.models != null && restartList.models.size() > 0) {
            for (RestartAlarmModel model : restartList.models) {
                // mAlarmTime is in milliseconds while isPast takes seconds, hence the division by
                // 1000.
                if (!DateUtils2.isPast(model.mAlarmTime / 1000L)) {
                    AlarmUtils.scheduleNotification(model.mRequestCode, model.mNotifacation, model.mAlarmTime, model.mFlag, true);
                } else {
                    // Drops the past stored entries with this request code; future ones stay. The
                    // removal works on its own copy, so this loop is unaffected.
                    RestartAlarmList current = loadRestartList();
                    Iterator<RestartAlarmModel> i = current.models.iterator();
                    while (i.hasNext()) {
                        RestartAlarmModel other = i.next();
                        if (other.mRequestCode == model.mRequestCode && DateUtils2.isPast(other.mAlarmTime / 1000L)) {
                            i.remove();
                        }
                    }
                    saveRestartList(current);
                }
            }
        }
    }

    public static void saveRestartList(RestartAlarmList list) {
        Editor editor = getPrefs().edit();
        editor.putString(PREFS_KEY_ALARMS, list.toJsonString());
        editor.commit();
    }

    /**
     * max and min order the two times, so max - min is their distance. An entry is removed when it
     * has the same request code and lies within 300000 ms of the new alarm: stored 1,000,000 with
     * new 1,200,000 is removed, while 1,400,000 would stay. If the new alarm's own time is already
     * past, every entry with that code is removed. The list is saved even when nothing changed.
     */
    public static void removeConflictingAlarms(RestartAlarmModel alarm) {
        RestartAlarmList list = loadRestartList();
        if (list.models != null && list.models.size() > 0) {
            Iterator<RestartAlarmModel> i = list.models.iterator();
            while (i.hasNext()) {
                RestartAlarmModel otherAlarm = i.next();
                long max = otherAlarm.mAlarmTime - alarm.mAlarmTime >= 0 ? otherAlarm.mAlarmTime : alarm.mAlarmTime;
                long min = alarm.mAlarmTime == max ? otherAlarm.mAlarmTime : alarm.mAlarmTime;
                if ((alarm.mRequestCode == otherAlarm.mRequestCode)
                        && (((max - min) < 300000) || DateUtils2.isPast(alarm.mAlarmTime / 1000L))) {
                    i.remove();
                }
            }
        }

        saveRestartList(list);
    }

    /**
     * Removes every stored entry with this request code and writes the list back, which may leave
     * it empty. No scheduled AlarmManager alarm is cancelled here.
     */
    public static void removeAlarmsByRequestCode(int requestCode) {
        RestartAlarmList list = loadRestartList();
        if (list.models != null && list.models.size() > 0) {
            Iterator<RestartAlarmModel> i = list.models.iterator();
            while (i.hasNext()) {
                RestartAlarmModel otherAlarm = i.next();
                if (requestCode == otherAlarm.mRequestCode) {
                    i.remove();
                }
            }
        }

        saveRestartList(list);
    }

}
