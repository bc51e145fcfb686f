/*
 * Builds and posts status-bar notifications through one NotificationCompat.Builder per instance.
 * Each show or update method calls applyContent for title, text, icons, time, priority and
 * defaults. It then adds its own style, custom view, progress or actions and hands the result to
 * postNotification, which notifies under notifyId. Intent overloads wrap the Intent with
 * toPendingIntent and delegate to the PendingIntent overloads. applyContent never clears style,
 * custom content, actions, progress or showWhen, so what one call sets stays for later calls on
 * the same instance. On API 26+ one default channel is created per process.
 */
package com.valsaro.minebex.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.valsaro.minebex.base.R;

import java.util.ArrayList;

/**
 * 通知栏的构建与发送工具类
 */
public class NotificationHelper {

    /**
     * Id used by every post through postNotification; it stays 0 with the one-argument
     * constructor, so each post replaces the previous notification with that id.
     */
    private int notifyId;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private Context context;

    public NotificationHelper(Context context, int notifyId) {
        this(context);
        this.notifyId = notifyId;
    }

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder always targets the "default" channel, which is created just below on API 26
        // and later if this process has not yet created it.
        builder = new NotificationCompat.Builder(context, defaultChannelId);
        this.context = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channel == null)
                channel = createChannel(defaultChannelId, "默认", NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    /**
     * Static so the channel is registered once per process, however many helpers are built.
     */
    private static NotificationChannel channel;
    private static final String defaultChannelId = "default";

    /**
     * Sets the common content on the shared builder. Passing sound, wake and led as true, true,
     * false gives defaults DEFAULT_SOUND | DEFAULT_VIBRATE; all false gives 0, so no sound,
     * vibration or light.
     */
    public void applyContent(PendingIntent pi, String contentTitle, Integer color, String contentText, int resId, Bitmap largeIcon, String ticker, boolean sound, boolean wake, boolean led) {
        builder.setContentIntent(pi);
        if (color != null) {
            // A non-null color int is spanned over the whole title; for example, a 5-character
            // title gets the span from 0 to 5.
            SpannableString ss = new SpannableString(contentTitle);
            ss.setSpan(new ForegroundColorSpan(color), 0, contentTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setContentTitle(ss);
        } else builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        // On API 21 and later the app logo replaces resId as the small icon; resId still feeds the
        // large icon and the custom layouts.
        builder.setSmallIcon(resolveSmallIcon(resId));

        // Either branch ends with a 96x96 pixel bitmap; without a bitmap, resId is decoded to
        // serve as the large icon.
        if (largeIcon != null) builder.setLargeIcon(scaleToLargeIcon(largeIcon));
        else builder.setLargeIcon(loadScaledLargeIcon(resId));
        if (ticker != null) builder.setTicker(ticker);

        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        int requiredDefaults = 0;
        if (sound) requiredDefaults |= Notification.DEFAULT_SOUND;
        if (wake) requiredDefaults |= Notification.DEFAULT_VIBRATE;
        if (led) requiredDefaults |= Notification.DEFAULT_LIGHTS;
        builder.setDefaults(requiredDefaults);
    }

    public void showSimple(Intent intent, String title, String contentText, int resId) {
        // Sound and vibration on, lights off, as in every show method; only updateProgress turns
        // all three off.
        applyContent(toPendingIntent(intent), title, null, contentText, resId, null, null, true, true, false);
        postNotification(builder.build());
    }


    public void showWithColor(Intent intent, String title, Integer color, String contentText, int resId) {
        showWithoutWhen(toPendingIntent(intent), title, color, contentText, resId);
    }

    public void showWithoutWhen(PendingIntent pi, String title, Integer color, String contentText, int resId) {
        applyContent(pi, title, color, contentText, resId, null, null, true, true, false);
        // Hides the time on this post and, because the flag stays on the builder, on later posts
        // from this helper too.
        builder.setShowWhen(false);
        postNotification(builder.build());
    }


    public void showWithIconRes(Intent intent, String title, Integer color, String contentText, int resId, int largeIcon, String ticker) {
        // decodeResource turns the drawable resource into a Bitmap, which applyContent then scales
        // to 96x96.
        showWithBitmap(intent, title, color, contentText, resId, BitmapFactory.decodeResource(context.getResources(), largeIcon), ticker);
    }


    public void showWithIconRes(PendingIntent pi, String title, Integer color, String contentText, int resId, int largeIcon, String ticker) {
        showWithBitmap(pi, title, color, contentText, resId, BitmapFactory.decodeResource(context.getResources(), largeIcon), ticker);
    }

    public void showWithBitmap(Intent intent, String title, Integer color, String contentText, int resId, Bitmap largeIcon, String ticker) {
        showWithBitmap(toPendingIntent(intent), title, color, contentText, resId, largeIcon, ticker);
    }


    public void showWithBitmap(PendingIntent pi, String title, Integer color, String contentText, int resId, Bitmap largeIcon, String ticker) {
        applyContent(pi, title, color, contentText, resId, largeIcon, ticker, true, true, false);
        // Built before setShowWhen(false), so this notification still shows its time; the false
        // flag applies to the next build from this builder.
        Notification nt = builder.build();
        builder.setShowWhen(false);
        postNotification(nt);
    }

    public void updateProgress(int progress, Intent intent, String title, Integer color, String tempText, String pendingText, int resId, Bitmap largeIcon) {
        updateProgress(progress, toPendingIntent(intent), title, color, tempText, pendingText, resId, largeIcon);
    }

    public void updateProgress(int progress, PendingIntent pi, String title, Integer color, String tempText, String pendingText, int resId, Bitmap largeIcon) {
        // Sound, vibration and lights are all off so that repeated progress updates stay silent.
        applyContent(pi, title, color, tempText, resId, largeIcon, null, false, false, false);
        // Below 100, say 40, the text is tempText and the bar shows 40 of 100; the notification is
        // ongoing, not auto-cancelled and has no content intent. At 100 or more, setProgress(0, 0,
        // false) removes the bar and pendingText is shown. The notification then becomes tappable
        // through pi and auto-cancels.
        builder.setContentText(progress < 100 ? tempText : pendingText)
                .setProgress(progress < 100 ? 100 : 0, progress < 100 ? progress : 0, false)
                .setAutoCancel(progress >= 100)
                .setOngoing(progress < 100)
                .setContentIntent(progress < 100 ? null : pi);
        postNotification(builder.build());
    }

    /**
     * Plain notification with a large icon; when, if given, replaces the post time.
     */
    public void show(PendingIntent pi, String title, String contentText, int resId, Bitmap largeIcon, Long when) {
        applyContent(pi, title, null, contentText, resId, largeIcon, null, true, true, false);
        if (when != null) builder.setWhen(when);
        postNotification(builder.build());
    }

    public void showBigPicture(Intent intent, String title, Integer color, String contentText, int resId, Bitmap largeIcon, Bitmap bigPic, String ticker) {
        showBigPicture(toPendingIntent(intent), title, color, contentText, resId, largeIcon, bigPic, ticker);
    }


    public void showBigPicture(PendingIntent pi, String title, Integer color, String contentText, int resId, Bitmap largeIcon, Bitmap bigPic, String ticker) {
        applyContent(pi, title, color, contentText, resId, largeIcon, ticker, true, true, false);
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.bigPicture(bigPic);
        // The expanded form uses bigPic as its large icon as well, instead of the 96x96 icon from
        // applyContent.
        style.bigLargeIcon(bigPic);
        builder.setStyle(style);
        postNotification(builder.build());
    }


    public void showBigText(Intent intent, String title, Integer color, String contentText, int resId, Bitmap largeIcon, String ticker) {
        showBigText(toPendingIntent(intent), title, color, contentText, resId, largeIcon, ticker);
    }


    public void showBigText(PendingIntent pi, String title, Integer color, String contentText, int resId, Bitmap largeIcon, String ticker) {
        applyContent(pi, title, color, contentText, resId, largeIcon, ticker, true, true, false);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(contentText);
        builder.setStyle(style);
        postNotification(builder.build());
    }

    public void showInbox(Intent intent, ArrayList<String> contents, String title, Integer color, String contentText, int resId, Bitmap largeIcon, String ticker) {
        showInbox(toPendingIntent(intent), contents, title, color, contentText, resId, largeIcon, ticker);
    }


    public void showInbox(PendingIntent pi, ArrayList<String> contents, String title, Integer color, String contentText, int resId, Bitmap largeIcon, String ticker) {
        applyContent(pi, title, color, contentText, resId, largeIcon, ticker, true, true, false);
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (String content : contents) inboxStyle.addLine(content);
        // The summary counts the lines; for example, three contents and the title "Mail" give
        // "[3条]Mail".
        inboxStyle.setSummaryText("[" + contents.size() + "条]" + title);
        builder.setStyle(inboxStyle);
        postNotification(builder.build());
    }

    public void showCustomView(Intent intent, RemoteViews remoteViews, String title, Integer color, String contentText, int resId, Bitmap largeIcon, String ticker) {
        showCustomView(toPendingIntent(intent), remoteViews, title, color, contentText, resId, largeIcon, ticker);
    }


    public void showCustomView(PendingIntent pi, RemoteViews remoteViews, String title, Integer color, String contentText, int resId, Bitmap largeIcon, String ticker) {
        applyContent(pi, title, color, contentText, resId, largeIcon, ticker, true, true, false);
        // setContent replaces the collapsed layout with remoteViews, and it stays on the builder
        // for later posts from this helper.
        builder.setContent(remoteViews);
        postNotification(builder.build());
    }

    /***********************下面几个方法是自定义 Notification Layout的方式设置通知内容*****************************************/

    public void showRemoteLayout(Intent intent, String title, String contentText, int resId) {
        showRemoteLayout(toPendingIntent(intent), title, contentText, resId);
    }


    public void showRemoteLayout(PendingIntent pi, String title, String contentText, int resId) {
        applyContent(pi, title, null, contentText, resId, null, null, true, true, false);
        // Fills the image, title and text views of notification_remote_layout, with resId as the
        // image.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_remote_layout);
        remoteViews.setImageViewResource(R.id.image, resId);
        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.text, contentText);
        builder.setContent(remoteViews);
        postNotification(builder.build());
    }

    private int resolveSmallIcon(int resId) {
        boolean lower = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // lower is true on API 21 and later, where the fixed logo is used; older releases keep
        // resId.
        return lower ? R.drawable.minebex_logo_red : resId;
    }

    /**
     * 一个比较高端的用法，自定义样式显示通知
     */
    public void showRemoteLayoutWithBitmap(PendingIntent pi, String title, String contentText, int resId,
                                           Bitmap largeIcon, String ticker) {
        applyContent(pi, title, null, contentText, resId, largeIcon, null, true, true, false);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_remote_layout);
        if (largeIcon != null) {
            remoteViews.setImageViewBitmap(R.id.image, largeIcon);
        } else {
            remoteViews.setImageViewResource(R.id.image, resId);
        }
        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.text, contentText);
        // ticker is written into the layout's when view instead of being passed to applyContent,
        // which gets null for it.
        if (ticker != null) {
            remoteViews.setTextViewText(R.id.when, ticker);
        }
        builder.setContent(remoteViews);
        postNotification(builder.build());
    }


    public void showWithActions(Intent intent, String title, Integer color, String contentText, int resId, Bitmap largeIcon, String ticker, Intent intent1, int resId1, String title1, Intent intent2, int resId2, String title2) {
        showWithActions(toPendingIntent(intent), title, color, contentText, resId, largeIcon, ticker, toPendingIntent(intent1), resId1, title1, toPendingIntent(intent2), resId2, title2);
    }


    public void showWithActions(PendingIntent pi, String title, Integer color, String contentText, int resId, Bitmap largeIcon, String ticker, PendingIntent pi1, int resId1, String title1, PendingIntent pi2, int resId2, String title2) {
        applyContent(pi, title, color, contentText, resId, largeIcon, ticker, true, true, false);
        // Each call appends two more actions; actions from earlier calls on this helper remain on
        // the builder.
        builder.addAction(resId1, title1, pi1);
        builder.addAction(resId2, title2, pi2);
        postNotification(builder.build());
    }

    private PendingIntent toPendingIntent(Intent intent) {
        // The request code is the uptime in milliseconds truncated to int, so 123456 ms gives
        // 123456. Calls at different moments get distinct PendingIntents, and FLAG_UPDATE_CURRENT
        // does not overwrite the extras of an earlier one. Two calls in the same millisecond share
        // one.
        long uptimeMills = SystemClock.uptimeMillis();
        int requestCode = (int) uptimeMills;
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /***********************下面两个方法主要作用是将图片缩放到通知可以显示的大小*****************************************/

    private Bitmap scaleToLargeIcon(Bitmap source) {
        final int sourceWidth = source.getWidth();
        final int sourceHeight = source.getHeight();
        float targetSize = 96;

        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so a 192x144 bitmap (factors 0.5 and about
        // 0.667) becomes 96x96 and loses its aspect ratio.
        matrix.postScale(targetSize / sourceWidth, targetSize / sourceHeight);
        return Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);
    }

    /**
     * 加载图片生成Bitmap 并且缩放到通知可以显示的大小
     */
    private Bitmap loadScaledLargeIcon(int resId) {
        // resId must decode to a bitmap; a 48x48 resource is scaled by 2 in both directions to
        // 96x96.
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        final int sourceWidth = source.getWidth();
        final int sourceHeight = source.getHeight();
        float targetSize = 96;

        Matrix matrix = new Matrix();
        matrix.postScale(targetSize / sourceWidth, targetSize / sourceHeight);
        return Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);
    }

    /**
     * 如果需要调整Notification的布局结构可以参考这个方法,可以看到 Notification 中很多布局结构都无法直接修改，
     * 都是通过查找系统资源中某个 view 的 ID ,然后直接干预这个 view
     */
    private Notification adjustNotificationLayout(Notification notification) {
        // Looks up framework view ids by name in the android package. getIdentifier returns 0 when
        // a release lacks the id, and that step is then skipped. The notification's RemoteViews
        // are edited in place and the same object is returned.
        int id = context.getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
        if (id != 0) { // 隐藏右侧图标
            if (notification.contentView != null) {
                notification.contentView.setViewVisibility(id, View.GONE);
            }

            // headsUpContentView and bigContentView are touched only on API 21 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (notification.headsUpContentView != null) {
                    notification.headsUpContentView.setViewVisibility(id, View.GONE);
                }
                if (notification.bigContentView != null) {
                    notification.bigContentView.setViewVisibility(id, View.GONE);
                }
            }
        }
        id = context.getResources().getIdentifier("text", "id", android.R.class.getPackage().getName());
        if (id != 0) {
            if (notification.contentView != null) { // notification content 区域可以展示两行文本
                notification.contentView.setBoolean(id, "setSingleLine", false); // 通过反射调用 view 的 setSingleLine 方法
                notification.contentView.setInt(id, "setMaxLines", 2); // 设置最大展示两行
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (notification.headsUpContentView != null) {
                    notification.headsUpContentView.setBoolean(id, "setSingleLine", false);
                    notification.headsUpContentView.setInt(id, "setMaxLines", 2);
                }
                if (notification.bigContentView != null) {
                    notification.bigContentView.setBoolean(id, "setSingleLine", false);
                    notification.bigContentView.setInt(id, "setMaxLines", 2);
                }
            }
        }
        // Padding on line1 is cleared in the content view only from API 16, where
        // RemoteViews.setViewPadding exists.
        id = context.getResources().getIdentifier("line1", "id", android.R.class.getPackage().getName());
        if (id != 0) {
            // 去掉 line1 的内边距
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (notification.contentView != null) {
                    notification.contentView.setViewPadding(id, 0, 0, 0, 0);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (notification.headsUpContentView != null) {
                    notification.headsUpContentView.setViewPadding(id, 0, 0, 0, 0);
                }
                if (notification.bigContentView != null) {
                    notification.bigContentView.setViewPadding(id, 0, 0, 0, 0);
                }
            }
        }
        // The main column is centered vertically in each of the three views that is present.
        id = context.getResources().getIdentifier("notification_main_column", "id", android.R.class.getPackage().getName());
        if (id != 0) {
            if (notification.contentView != null) {
                notification.contentView.setInt(id, "setGravity", Gravity.CENTER_VERTICAL);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (notification.headsUpContentView != null) {
                    notification.headsUpContentView.setInt(id, "setGravity", Gravity.CENTER_VERTICAL);
                }
                if (notification.bigContentView != null) {
                    notification.bigContentView.setInt(id, "setGravity", Gravity.CENTER_VERTICAL);
                }
            }
        }

        return notification;
    }


    private void postNotification(Notification notification) {
        // Every show and update method ends here; helpers sharing a notifyId replace each other's
        // notifications.
        notificationManager.notify(notifyId, notification);
    }

    public void cancel(int id) {
        notificationManager.cancel(id);
    }

    public void cancelAll() {
        // Cancels every notification this app has posted, not only those from this helper.
        notificationManager.cancelAll();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private NotificationChannel createChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        // Registering the channel is what lets posts on the "default" id appear on API 26 and
        // later.
        notificationManager.createNotificationChannel(channel);
        return channel;
    }

    public NotificationCompat.Builder getBuilder() {
        // Changes made through the returned builder carry into the next post from this helper.
        return builder;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public void postNotificationWithId(int id, Notification notification) {
        // Posts under a caller-chosen id, so it does not replace the notification under notifyId
        // unless the ids match.
        if (notificationManager != null) {
            notificationManager.notify(id, notification);
        }
    }
}
