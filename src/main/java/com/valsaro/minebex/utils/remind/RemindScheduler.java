/*
 * Keeps a single pending notification alarm pointed at the stored reminder that comes next. An
 * event's alarm time is its begin time minus its count-down (or the default), both in seconds.
 * Among equal begin times, the class level from RemindEvent.levelBiggerThan decides. RemindManager
 * calls scheduleIfEarliest after saving and removeAndReschedule after deleting, so each reads a
 * list that already reflects the change. Alarms are set and cancelled through AlarmUtils under the
 * id from RemindManager.getNotifyIdForClass.
 */
package com.valsaro.minebex.utils.remind;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.alarmmannager.push.AlarmUtils;
import com.valsaro.minebex.utils.remind.model.RemindEvent;
import com.valsaro.minebex.utils.remind.model.RemindEvents;

/**
 * scheduler proxy of {@link RemindManager}
 *
 */
final class RemindScheduler {

    /**
     * if the event is next-time going to occur, schedule alarm for the event
     */
    static void scheduleIfEarliest(Context context, @NonNull RemindEvent event) {
        // The new event is already in the stored list. Comparing it with itself never clears this
        // flag, because the times are equal and levelBiggerThan is strict.
        boolean earliest = true;
        RemindEvents remindEvents = RemindStorage.loadEvents(context);
        if (remindEvents != null && remindEvents.events.size() > 0) {
            for (RemindEvent e : remindEvents.events) {
                // Any stored event that begins sooner, or at the same time with a higher class
                // level, keeps the current alarm, and this event is not scheduled.
                if (e.mBeginTime < event.mBeginTime) {
                    earliest = false;
                    break;
                } else if (e.mBeginTime == event.mBeginTime) {
                    if (e.levelBiggerThan(event)) {
                        earliest = false;
                        break;
                    }
                }
            }
        }
        if (earliest) {
            scheduleEvent(event);
        }
    }

    /**
     * after a event is removed, cancel the alarm of its class unless another stored
     * event of that class begins no later, then reset next alarm
     */
    static void removeAndReschedule(Context context, RemindEvent event) {

        // The removed event is no longer stored, so the loop only finds other events. They are
        // matched by class when a classId is set, and by mType otherwise. A match beginning at or
        // before the removed one keeps the alarm. Cancellation uses the class's notify id in both
        // cases.
        boolean cancel = true;
        RemindEvents remindEvents = RemindStorage.loadEvents(context);
        if (remindEvents != null && remindEvents.events.size() > 0) {
            for (RemindEvent e : remindEvents.events) {
                if (!TextUtils.isEmpty(event.mClassId)) {
                    if (TextUtils.equals(event.mClassId, e.mClassId) && e.mBeginTime <= event.mBeginTime) {
                        cancel = false;
                    }
                } else {
                    if (TextUtils.equals(event.mType, e.mType) && e.mBeginTime <= event.mBeginTime) {
                        cancel = false;
                    }
                }
            }
        }

        if (cancel) {
            cancelAlarm(event.mClassId);
        }

        // schedule the next alarm
        scheduleNext(AppGlobals.getApplication());
    }


    /**
     * Schedules the stored event with the smallest begin time. On a tie, the later entry replaces
     * the current pick unless the pick has a strictly higher level, so among equal levels the last
     * one in the list wins. The Long.MAX_VALUE sentinel has no classId, so any real event replaces
     * it. An empty list schedules nothing.
     */
    static void scheduleNext(Context context) {

        RemindEvents remindEvents = RemindStorage.loadEvents(context);
        RemindEvent earliest = new RemindEvent();
        earliest.mBeginTime = Long.MAX_VALUE;

        boolean rescheduleNeeded = false;

        if (remindEvents != null && remindEvents.events.size() > 0) {
            for (RemindEvent e : remindEvents.events) {
                if (e.mBeginTime <= earliest.mBeginTime) {
                    if (e.mBeginTime == earliest.mBeginTime) {
                        if (!earliest.levelBiggerThan(e)) {
                            earliest = e;
                            rescheduleNeeded = true;
                        }
                    } else {
                        earliest = e;
                        rescheduleNeeded = true;
                    }
                }
            }

            if (rescheduleNeeded) {
                scheduleEvent(earliest);
            }
        }
    }

    private static void scheduleEvent(RemindEvent event) {
        if (event == null) {
            return;
        }
        // Example: a begin time of 1000000 s with mCountDown 0 uses the 300 s default, so the
        // alarm time is 999700 s.
        long countDown = RemindManager.DEFAULT_COUNT_DOWN;
        if (event.mCountDown > 0) {
            countDown = event.mCountDown;
        }
        long time = event.mBeginTime - countDown;
        scheduleAlarm(time, event);
    }

    /**
     * schedule an alarm for the event
     *
     * @param time  alarm time in seconds
     * @param event the event to be notified
     */
    private static void scheduleAlarm(long time, RemindEvent event) {
        NotificationModel not = new NotificationModel();
        not.title = event.mNotifyTitle;
        not.desc = event.mNotifyContent;
        not.mNotifyText = event.mFloatText;
        not.type = 15;
        not.type = getNotificationType(event.mType);
        not.data = String.valueOf(event.mIId);
        not.target = event.mTarget;
        int notifyId = RemindManager.getNotifyIdForClass(event.mClassId);
        // The previous alarm under this id is cancelled before the new one is set.
        AlarmUtils.cancelUnpaidAlarm(notifyId);
        // Converts the absolute time in seconds to a delay in milliseconds from now. For 999700 s
        // and a current time of 999000000 ms, the delay is 999700000 - 999000000 = 700000 ms.
        long time2 = time * MILLIS_PER_SECOND - DateUtils2.currentTimeMillis();
        AlarmUtils.setNotificationAlarm(notifyId, not, time2);
    }

    /**
     * cancel a event corresponding alarm
     *
     * @param classId the classId of the event
     */
    private static void cancelAlarm(String classId) {
        int notifyId = RemindManager.getNotifyIdForClass(classId);
        AlarmUtils.cancelUnpaidAlarm(notifyId);
    }

    /**
     * Maps the event type to a notification type. tuan gives 13; tuanLimit, hybrid and MartShow
     * give 15. Anything else, including the oversea default set by RemindStorage, gives 12.
     */
    private static int getNotificationType(String eventType) {
        if (TextUtils.equals(RemindEvent.TYPE_TUAN, eventType)) {
            return 13;
        } else if (TextUtils.equals(RemindEvent.TYPE_TUANLIMIT, eventType)) {
            return 15;
        } else if (TextUtils.equals(RemindEvent.TYPE_HYBRID, eventType)) {
            return 15;
        } else if (TextUtils.equals(RemindEvent.TYPE_MARTSHOW, eventType)) {
            return 15;
        }
        return 12;
    }

    private RemindScheduler() {
    }

    private static final long MILLIS_PER_SECOND = 1000;
}
