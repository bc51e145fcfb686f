/*
 * Forwards scheduled-notification broadcasts to one process-wide callback. onReceive reads the
 * NotificationModel under notification_data in the intent's data bundle and passes it to the
 * invoker stored by setNotificationInvoker. Broadcasts that arrive before an invoker is registered
 * are dropped.
 */
package com.valsaro.minebex.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.valsaro.minebex.model.NotificationModel;

/**
 * AlarmReceiver for scheduled notification.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private final String tag = "AlarmReceiver";

    /**
     * Static, so it outlives receiver instances; only the first registration is kept, and later
     * calls are ignored.
     */
    private static NotificationInvoker invoker;


    public static boolean invokerRegistered = false;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle b = intent.getBundleExtra("data");
            NotificationModel dataModel = b.getParcelable("notification_data");
            if (invoker != null) {
                invoker.onNotification(dataModel);
            }
        } catch (Exception e) {
            // A missing bundle, or any exception from the invoker, is printed and swallowed.
            e.printStackTrace();
        }
    }

    public static void setNotificationInvoker(NotificationInvoker invoker) {
        if (!invokerRegistered) {
            AlarmReceiver.invoker = invoker;
            invokerRegistered = true;
        }
    }

    public interface NotificationInvoker {
        void onNotification(NotificationModel model);
    }

    public interface Processer {
        void process(Context context, String message);
    }
}
