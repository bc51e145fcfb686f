/*
 * Shows system notifications for incoming IM messages, using one notification id per sender as
 * assigned by IMNotificationHelper, and holds a partial wake lock while it works. The singleton is
 * created on the first getInstance call and initialised with the application context, taking the
 * per-user count map and id map from the helper. show is the entry point. buildAndNotify raises
 * the sender's count, builds a one-line summary and posts the notification. The reset and clear
 * calls are passed through to the helper.
 */
package com.valsaro.minebex.im;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.im.xmppsdk.util.IMNotificationHelper;

import java.util.Map;

public class ImNotifier {
    private static final int MAX_SUMMARY_LENGTH = 50;
    private Map<String, Integer> notificationCountMap;
    private Map<String, Integer> notificationIdMap;
    private IMNotificationHelper notificationHelper;
    protected PowerManager.WakeLock wakeLock;
    private static ImNotifier instance;

    public static ImNotifier getInstance() {
        if (instance == null) {
            // Locks on IMManager.class rather than on this class; the second null check stops two
            // racing callers from both creating an instance.
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new ImNotifier();
                    instance.init(AppGlobals.getApplication());
                }
            }
        }
        return instance;
    }

    private void init(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getPackageName());
        notificationHelper = IMNotificationHelper.getInstance(context);
        notificationCountMap = notificationHelper.getNotificationCountMap();
        notificationIdMap = notificationHelper.getNotificationIdMap();
    }

    public void resetNotificationCounter(String userName) {
        if (notificationHelper != null) {
            notificationHelper.resetNotificationCounter(userName);
        }
    }

    public void clearNotification(String userName) {
        if (notificationHelper != null) {
            notificationHelper.clearNotification(userName);
        }
    }

    public void show(final String userName, final String title, final String content, final Bitmap icon, final Intent intent) {
        try {
            wakeLock.acquire();
            // An empty title skips the notification, but the finally block still releases the lock
            // taken above.
            if (TextUtils.isEmpty(title)) {
                return;
            }
            buildAndNotify(userName, title, content, icon, intent);
        } catch (Exception e) {
            // Any failure while building is logged and swallowed; the caller gets no signal.
            e.printStackTrace();
        } finally {
            wakeLock.release();
        }
    }

    private void buildAndNotify(final String userName, final String title, final String content, final Bitmap icon, final Intent intent) {
        int conversationCount;
        if (notificationCountMap.containsKey(userName)) {
            conversationCount = notificationCountMap.get(userName);
        } else {
            conversationCount = 0;
        }

        // The count is incremented and stored per user name; this method does not use it further.
        notificationCountMap.put(userName, ++conversationCount);

        // Summary rule, traced: "hi\nthere" gives end 2 and "Title:hi [...]". An 80-character line
        // with no newline gives end 50, its first 50 characters and " [...]". A short line with no
        // newline, or one starting with a newline, keeps end 0 and is used whole.
        int end = content.indexOf('\n');
        if (end < 0) {
            end = 0;
        }
        if (end > MAX_SUMMARY_LENGTH || content.length() > MAX_SUMMARY_LENGTH) {
            end = MAX_SUMMARY_LENGTH;
        }
        String summary = title + ":" + (end > 0
                ? content.substring(0, end) + " [...]" : content);
        // The per-user id is also the PendingIntent request code, so each sender gets its own
        // PendingIntent and FLAG_UPDATE_CURRENT replaces only that sender's extras.
        final int notificationId = notificationHelper.addNewNotification(userName);

        // setFlags acts on the caller's intent object itself and replaces any flags it already
        // had.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(AppGlobals.getApplication(), notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIcon = icon;
        // Without a sender image, the app's notification icon resource is decoded as the large
        // icon.
        if (largeIcon == null) {
            largeIcon = BitmapFactory.decodeResource(AppGlobals.getApplication().getResources(), DisplayUtils.getNotificationIcon());
        }
        NotificationHelper helper = new NotificationHelper(AppGlobals.getApplication(), notificationId);
        helper.showRemoteLayoutWithBitmap(pendingIntent, title, content, DisplayUtils.getNotificationIcon(), largeIcon, summary);
    }
}
