/*
 * Schedules one-shot and repeating RTC_WAKEUP broadcasts through AlarmManager, using the
 * application context from AppGlobals. Notification alarms go through scheduleNotification, which
 * records the alarm in RestartAlarmStore and wraps the NotificationModel in a Bundle under
 * "notification_data". scheduleExactAlarm then puts that Bundle into the Intent extra "data" for
 * AlarmReceiver. cancelUnpaidAlarm and hasUnpaidAlarm find an alarm by looking up an AlarmReceiver
 * broadcast PendingIntent with the same request code.
 */
package com.valsaro.minebex.utils.alarmmannager.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.LogUtils;

/**
 * 设置一条闹钟
 */
public class AlarmUtils {

    public static final int REQUEST_CODE_1111111 = 1111111;
    public static final int REQUEST_CODE_1111112 = 1111112;
    public static final int REQUEST_CODE_1111113 = 1111113;
    public static final int REQUEST_CODE_2000 = 2000;
    public static final int REQUEST_CODE_2001 = 2001;
    public static final int REQUEST_CODE_3000000 = 3000000;
    public static final int REQUEST_CODE_3999999 = 3999999;
    public static final int REQUEST_CODE_10086 = 10086;
    public static final int REQUEST_CODE_10087 = 10087;
    public static final int REQUEST_CODE_10088 = 10088;
    public static final int REQUEST_CODE_10089 = 10089;
    public static final int REQUEST_CODE_10090 = 10090;
    public static final int REQUEST_CODE_10091 = 10091;
    public static final int REQUEST_CODE_1120000 = 1120000;

    public static final String PUSH_CLICK_KEY = "uranus_push_click";
    public static final String PUSH_MODEL_KEY = "uranus_push_model";

    public static final int ALARM_TYPE_3 = 3;
    public static final int ALARM_TYPE_4 = 4;
    public static final int ALARM_TYPE_2 = 2;
    private static final String TAG = "AlarmUtils";
    public static final int ALARM_TYPE_1 = 1;

    /**
     * AlarmManager.setExact exists from API level 19, so this is true for SDK_INT 19 and above and
     * false for 18 or lower.
     */
    public static boolean isExactAlarmSupported() {
        if (Build.VERSION.SDK_INT > 18) {
            return true;
        }
        return false;
    }

    /**
     * The seconds value is handed on unchanged as the trigger time of scheduleExactAlarm.
     * FLAG_UPDATE_CURRENT makes an existing PendingIntent with this code take the new extras.
     */
    public static boolean setAlarm(int requestCode, Bundle data, long seconds) {
        return scheduleExactAlarm(requestCode, data, seconds, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Sends the caller's Intent as given rather than one aimed at AlarmReceiver, and always uses
     * the inexact set call; the trigger is DateUtils2.currentTimeMillis plus the given value.
     */
    public static boolean setAlarmWithIntent(int requestCode, Intent data, long seconds, int flags) {
        Context context = AppGlobals.getApplication();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                data, flags);
        am.set(AlarmManager.RTC_WAKEUP, DateUtils2.currentTimeMillis() + seconds, pendingIntent);
        return true;
    }

    // push
    public static boolean setNotificationAlarm(int requestCode, NotificationModel data, long seconds) {
        return setNotificationAlarm(requestCode, data, seconds, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Turns the relative offset into an absolute time before calling scheduleNotification with
     * isRestore false, so the alarm is also stored for rescheduling after a reboot.
     */
    public static boolean setNotificationAlarm(int requestCode, NotificationModel model, long seconds, int flags) {
        return scheduleNotification(requestCode, model, DateUtils2.currentTimeMillis() + seconds, flags, false);
    }

    //对于此接口的调用分两种情况：
    //1、在设置alarm的时候
    //2、在系统reboot之后，restore alarm的时候，因为在reboot之后就没有intent了，需要重新构造intent
    public static boolean scheduleNotification(int requestCode, NotificationModel model, long timeMills, int flag, boolean isRestore) {
        // The substitution happens before saving, so a caller's 0 is stored in RestartAlarmStore
        // as FLAG_UPDATE_CURRENT and restored entries schedule with that flag.
        if (flag == 0) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // Restores skip saving because the entry is already stored; saving again would rerun
        // removeConflictingAlarms and rewrite the list on every reboot.
        if (!isRestore) {
            RestartAlarmStore.saveRestartAlarm(requestCode, model, timeMills, flag);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("notification_data", model);

        return scheduleExactAlarm(requestCode, bundle, timeMills, flag);
    }

    /**
     * The value named seconds is used directly as the RTC_WAKEUP trigger time, the same wall-clock
     * scale that scheduleNotification builds from DateUtils2.currentTimeMillis.
     */
    public static boolean scheduleExactAlarm(int id, Bundle data, long seconds, int flags) {
        Context context = AppGlobals.getApplication();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("data", data);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
                intent, flags);
        if (isExactAlarmSupported()) {
            am.setExact(AlarmManager.RTC_WAKEUP, seconds, pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, seconds, pendingIntent);
        }

        return true;
    }

    public static boolean setRepeatingNotification(int requestCode, NotificationModel data, long toTriggerAt, long interval, int flags) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("notification_data", data);
        return setRepeatingAlarm(requestCode, bundle, toTriggerAt, interval, flags);
    }

    /**
     * Unlike scheduleExactAlarm, toTriggerAt is an offset from now. The repeating alarm is not
     * written to RestartAlarmStore, so restoreAlarms never brings it back.
     */
    public static boolean setRepeatingAlarm(int requestCode, Bundle data, long toTriggerAt, long interval, int flags) {
        Context context = AppGlobals.getApplication();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("data", data);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                intent, flags);

        am.setRepeating(AlarmManager.RTC_WAKEUP, DateUtils2.currentTimeMillis() + toTriggerAt, interval, pendingIntent);

        return true;
    }

    /**
     * FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches. Matching
     * ignores extras, so any AlarmReceiver alarm with this request code is cancelled whatever its
     * Bundle holds. The result is true in both branches.
     */
    public static boolean cancelUnpaidAlarm(int requestCode) {
        Context context = AppGlobals.getApplication();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            LogUtils.d(TAG, "cancel unpaid alarm");
            am.cancel(pendingIntent);
        } else {
            LogUtils.d(TAG, "cancel failed no unpaid alarm");
        }
        return true;
    }

    public static boolean hasUnpaidAlarm(int requestCode) {
        Application context = AppGlobals.getApplication();
        Intent intent = new Intent(context, AlarmReceiver.class);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }
}
