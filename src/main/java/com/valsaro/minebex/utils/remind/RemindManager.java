/*
 * Entry point for adding, checking and deleting reminders for an item, identified by its integer
 * item id. Each add or delete first sends a request through ApiBlockChecker. The local copy is
 * changed through RemindStorage, and the alarm is adjusted through RemindScheduler, only inside
 * the request's success callback. The caller's RemindCallback gets success, completion and error
 * in step with the request listener, and errors are also passed to HandlerExceptionUtils. Because
 * of this order, hasRemind reflects only reminders whose server call succeeded.
 */
package com.valsaro.minebex.utils.remind;

import androidx.annotation.NonNull;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.utils.remind.model.RemindEvent;
import com.valsaro.minebex.utils.remind.model.RemindEvents;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;
import com.valsaro.minebex.utils.remind.request.RemindAddCouponTakeRequest;
import com.valsaro.minebex.utils.remind.request.RemindAddRequest;
import com.valsaro.minebex.utils.remind.request.RemindDelRequest;

/**
 * Remind manager
 *
 * 提醒一个活动、商品
 *
 */
public final class RemindManager {

    @Deprecated
    public static void enableLegacyMode() {
        sLegacyMode = true;
    }

    /**
     * Reports whether a reminder is stored for the item. RemindEvent.equals compares only mIId, so
     * the classId set on the query never affects the match. Null stored entries are skipped, and
     * an empty list yields false.
     */
    public static boolean hasRemind(String classId, int iId) {

        RemindEvent querier = new RemindEvent();
        querier.mIId = iId;
        querier.mClassId = classId;

        RemindEvents remindEvents = RemindStorage.loadEvents(AppGlobals.getApplication());
        if (remindEvents.events.size() > 0) {
            for (RemindEvent e : remindEvents.events) {
                if (e != null && e.equals(querier)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Registers a coupon reminder: couponTitle is sent as the activity id and type as the coupon
     * type, along with the event's item id. A null event fails at once with RemindException(1)
     * through the callback, so callback must be non-null, and no request is sent in that case.
     */
    public static void addCouponTakeRemind(final RemindEvent event, String couponTitle, int type,
                                           final RemindCallback callback) {
        if (event == null) {
            callback.onError(new RemindException(1));
            return;
        }

        boolean legacyMode = sLegacyMode;

        RemindAddCouponTakeRequest addRequest = new RemindAddCouponTakeRequest()
                .setActivityId(couponTitle)
                .setCouponType(type)
                .setIid(event.mIId);
        addRequest.setRequestListener(new ApiRequestListener<RemindResponseModel>() {
            @Override
            public void onSuccess(RemindResponseModel data) {
                // Storage and alarms are touched only after the server accepted the reminder, so a
                // failed request leaves the local list unchanged.
                addEvent(event);
                callback.onSuccess(data);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
                HandlerExceptionUtils.handleException(e);
            }
        });
        ApiBlockChecker.sendRequest(addRequest);
    }

    /**
     * add a remind instance
     */
    public static void addRemind(final RemindEvent event, final RemindCallback callback) {
        if (event == null) {
            callback.onError(new RemindException(1));
            return;
        }

        boolean legacyMode = sLegacyMode;

        // Only the item id goes to the server; the rest of the event is used locally for the
        // notification text and its timing.
        RemindAddRequest addRequest = new RemindAddRequest().setIid(event.mIId);
        addRequest.setRequestListener(new ApiRequestListener<RemindResponseModel>() {
            @Override
            public void onSuccess(RemindResponseModel data) {
                addEvent(event);
                callback.onSuccess(data);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
                HandlerExceptionUtils.handleException(e);
            }
        });
        ApiBlockChecker.sendRequest(addRequest);
    }

    /**
     * stores the event and schedules its alarm when it was stored
     */
    private static int addEvent(@NonNull RemindEvent event) {
        // saveEvent returns 0 both for a new event and for one whose item id is already stored, so
        // a repeated add still goes through scheduleIfEarliest. A return of 2 (already begun)
        // skips scheduling.
        int insertRes = RemindStorage.saveEvent(AppGlobals.getApplication(), event);
        if (insertRes == 0) {
            RemindScheduler.scheduleIfEarliest(AppGlobals.getApplication(), event);
        }
        return insertRes;
    }

    /**
     * Builds an event from its parts and hands it to addRemind. bTime is the begin time in
     * seconds, and countDown is how many seconds before it the alarm fires. A countDown of 0 or
     * less falls back to DEFAULT_COUNT_DOWN.
     */
    public static void createAndAddRemind(String cId, int iId, String notifyTitle,
                                          String notifyContent, long bTime, String type, String floatText, long countDown,
                                          String target, RemindCallback callback) {
        RemindEvent event = new RemindEvent();
        event.mIId = iId;
        event.mClassId = cId;
        event.mNotifyTitle = notifyTitle;
        event.mNotifyContent = notifyContent;
        event.mBeginTime = bTime;
        event.mType = type;
        event.mFloatText = floatText;
        event.mCountDown = countDown;
        event.mTarget = target;
        addRemind(event, callback);
    }


    /**
     * delete a scheduled notification
     */
    public static void deleteRemind(final RemindEvent event, final RemindCallback callback) {
        // The event must be non-null, because its item id is read before any request is built.
        RemindDelRequest delRequest = new RemindDelRequest().setIid(event.mIId);
        delRequest.setRequestListener(new ApiRequestListener<RemindResponseModel>() {
            @Override
            public void onSuccess(RemindResponseModel data) {
                removeEvent(event);
                callback.onSuccess(data);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
                HandlerExceptionUtils.handleException(e);
            }
        });
        ApiBlockChecker.sendRequest(delRequest);
    }

    /**
     * remove a event, if the event is next-time going to occur,
     * then cancel the corresponding alarm and reset next alarm
     */
    private static int removeEvent(RemindEvent event) {
        // Rescheduling runs only when deleteEvent removed at least one entry. A result of -1 means
        // the item was not stored, and alarms are left as they are.
        int removeRes = RemindStorage.deleteEvent(AppGlobals.getApplication(), event);
        if (removeRes == 0) {
            RemindScheduler.removeAndReschedule(AppGlobals.getApplication(), event);
        }
        return removeRes;
    }

    /**
     * Returns the same id for every classId; RemindScheduler cancels and sets alarms under this
     * id.
     */
    static int getNotifyIdForClass(String classId) {
        return 1120000;
    }

    private RemindManager() {
    }

    private static boolean sLegacyMode;

    /**
     * Seconds before the begin time at which the alarm fires when an event has no positive
     * count-down: 5 * 60 = 300, which is five minutes.
     */
    static final int DEFAULT_COUNT_DOWN = 5 * 60;

    private static final int DEFAULT_LEVEL = 15;

}
