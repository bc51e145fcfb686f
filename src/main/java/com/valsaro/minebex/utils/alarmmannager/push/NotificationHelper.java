/*
 * Turns a NotificationModel into a system notification. showNotification and
 * showNotificationWithImage either post at once or first fetch model.mImg as a Bitmap through
 * ImageLoader. postNotification then asks createContentIntent for the tap action, drops the push
 * if that is null, and chooses the presentation by model.type and mPushStyle. createContentIntent
 * builds a main-screen Intent whose extras name the page to open, or a separate chat, view or live
 * Intent for some types, and wraps it in an activity PendingIntent. For type 7,
 * postNotificationWithBadge fetches the order badge on a background thread and posts on the main
 * thread only if payments are pending.
 */
package com.valsaro.minebex.utils.alarmmannager.push;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.core.TaskExecutor;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.net.request.GetOrderBadgeRequest;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.RouterUtils;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理推送消息的展示
 */
public class NotificationHelper {
    public static final String PUSH_CLICK_KEY = "uranus_push_click";
    public static final String PUSH_MODEL_KEY = "uranus_push_model";

    public static void showNotification(final NotificationModel model) {
        Application context = AppGlobals.getApplication();
        showNotificationWithImage(context, model);
    }

    /**
     * A null or empty mImg posts without an image. Otherwise posting waits for the image load:
     * only a Bitmap result posts, and onLoadFailed does nothing, so a failed load or a non-Bitmap
     * result shows no notification.
     */
    public static void showNotificationWithImage(final Context context, final NotificationModel model) {
        if (model == null) {
            return;
        } else if (model.mImg == null || TextUtils.equals(model.mImg, "")) {
            showNotificationWithoutImage(context, model);
        } else {
            ImageLoader.with(context).load(model.mImg).listener(new ImageLoaderListener() {

                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String imageUri, String failReason) {

                }

                @Override
                public void onLoadSuccessed(View view, String imageUri, Object result) {
                    if (result != null && result instanceof Bitmap) {
                        postNotification(context, model, (Bitmap) result);
                    }
                }
            }).fetch();
        }
    }

    public static void showNotificationWithoutImage(Context context, NotificationModel model) {
        postNotification(context, model, null);
    }

    public static void postNotification(Context context, NotificationModel model, Bitmap bitmap) {
        if (model == null) {
            return;
        }

        String title = model.title;
        String desc = model.desc;
        String colorStr = model.color;
        String data = model.data;
        String source = model.source;
        // 带图大图
        String img = model.mImg;
        if (title == null) {
            title = "";
        }
        if (desc == null) {
            desc = "";
        }

        //Notification Intent
        PendingIntent pendingIntent = createContentIntent(model);
        // createContentIntent runs before any type check, so a target it cannot parse ends the
        // method here for every type, including 400 and 7.
        if (pendingIntent == null) { //如果拼接的intent去往的页面出错,应不响应这个消息
            return;
        }

        // Type 400 builds its helper with 10092 instead of 1 and posts nothing while the app is in
        // the foreground. Without a loaded image, the default avatar drawable is decoded as the
        // picture.
        if (model.type == 400) {
            if (AppGlobals.isForeground()) { //在前台不显示
                return;
            }

            if (bitmap != null) {
                new com.valsaro.minebex.utils.NotificationHelper(context, 10092).show(pendingIntent,
                        title, desc, DisplayUtils.getNotificationIcon(),
                        bitmap, DateUtils2.timestamp());
            } else {
                new com.valsaro.minebex.utils.NotificationHelper(context, 10092).show(pendingIntent,
                        title, desc, DisplayUtils.getNotificationIcon(),
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar_default_mother), DateUtils2.timestamp());
            }
        } else if (model.type == 7) { //未支付订单推送需要根据数量更新msg
            postNotificationWithBadge(context, pendingIntent, title, desc, DisplayUtils.getNotificationIcon(), bitmap);
        } else {
            // mPushStyle 1 passes the same bitmap as both large icon and big picture. Style 0 and
            // any other value use showWithBitmap, where the bitmap may be null.
            switch (model.mPushStyle) {
                case 0:
                    new com.valsaro.minebex.utils.NotificationHelper(context, 1).showWithBitmap(
                            pendingIntent, title, context.getResources().getColor(R.color.colorAccent), desc, DisplayUtils.getNotificationIcon(), bitmap, null
                    );
                    break;
                case 1:
                    new com.valsaro.minebex.utils.NotificationHelper(context, 1).showBigPicture(
                            pendingIntent, title, context.getResources().getColor(R.color.colorAccent), desc, DisplayUtils.getNotificationIcon(), bitmap, bitmap, null
                    );
                    break;
                default:
                    new com.valsaro.minebex.utils.NotificationHelper(context, 1).showWithBitmap(
                            pendingIntent, title, context.getResources().getColor(R.color.colorAccent), desc, DisplayUtils.getNotificationIcon(), bitmap, null
                    );
            }
        }
    }

    /**
     * Returns null to drop the push when the target cannot be parsed for types 5, 8 or 10, and
     * otherwise a PendingIntent. Example: type 3 with target "x" yields the main Intent with
     * aactivity "mine" and data ?source=push&detail=x.
     */
    public static PendingIntent createContentIntent(NotificationModel model) {
        Application context = AppGlobals.getApplication();
        // 跳转页面
        int type = model.type;
        String ver = model.ver;

        Intent intent = ActivityLauncher2.getMainIntent(context);
        intent.putExtra("from_push", true);
        intent.putExtra("source", model.source);

        // The data Uri takes part in Intent matching while extras do not. Main Intents with
        // different targets therefore map to different request-code-0 PendingIntents instead of
        // overwriting each other.
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.appendQueryParameter("source", "push");
        try {
            if (!TextUtils.isEmpty(model.target)) {
                uriBuilder.appendQueryParameter("detail", URLEncoder.encode(model.target, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.setData(uriBuilder.build());

        intent.putExtra(PUSH_CLICK_KEY, true);

        PendingIntent pendingIntent = null;
        // 点击后跳转
        switch (type) { // 统一对于一些错填的数据抛NumberFormatException,忽略不推送
            case 200:
                intent.putExtra("ads", model.ads);
                break;
            case 10:
                intent.putExtra("aactivity", "home");
                String targets = model.target;
                // A target that is not a key of Consts.HOME_TAB_INDEX_MAP drops the push.
                Integer tab = Consts.HOME_TAB_INDEX_MAP.get(targets);
                if (tab == null) {
                    return null;
                }
                intent.putExtra("tab", tab.intValue());
                break;
            case 5:
                intent.putExtra("aactivity", "brand");
                try {
                    // Target "123#456" gives event_id and mid 123 and iid 456. Target "123" with
                    // data "456" gives the same, while data "45a" fails the whole-string digit
                    // match and adds no iid. A non-numeric part throws NumberFormatException and
                    // drops the push.
                    if (model.target.contains("#")) {
                        String[] split = model.target.split("#");
                        intent.putExtra("event_id", Integer.parseInt(split[0]));
                        intent.putExtra("mid", Integer.parseInt(split[0]));
                        intent.putExtra("iid", Integer.parseInt(split[1]));
                    } else {
                        intent.putExtra("event_id", Integer.parseInt(model.target));
                        intent.putExtra("mid", Integer.parseInt(model.target));
                        if (!TextUtils.isEmpty(model.data)) {
                            Matcher m = Pattern.compile("[0-9]+").matcher(model.data);
                            if (m.matches()) {
                                intent.putExtra("iid", Integer.parseInt(model.data));
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    return null;
                }
                break;
            default:
                intent.putExtra("aactivity", "home");
                intent.putExtra("tab", 0);
                break;
            case 3:
                intent.putExtra("aactivity", "mine");
                break;
            case 1:
                intent.putExtra("aactivity", "webview");
                intent.putExtra("url", model.target);
                intent.putExtra("title", model.title);
                break;
            case 11:
                intent.putExtra("aactivity", "favor");
                intent.putExtra("type", "product");
                // Any data other than exactly "martshow", including null, keeps the type
                // "product".
                if (TextUtils.equals("martshow", model.data)) {
                    intent.putExtra("type", "martshow");
                }
                break;
            case 2:
                intent.putExtra("aactivity", "home");
                break;
            //未支付订单推送，点击直接跳转未支付订单页面
            case 7:
                intent.putExtra("aactivity", "unpay_order");
                break;

            case 8:
                intent.putExtra("aactivity", "detail");
                try {
                    // A non-numeric or null target makes Integer.valueOf throw
                    // NumberFormatException, which drops the push.
                    intent.putExtra("iid", Integer.valueOf(model.target));
                } catch (NumberFormatException e) {
                    return null;
                }
                break;

            case 9://二级分类
                intent.putExtra("aactivity", "category");
                intent.putExtra("title", model.title);
                intent.putExtra("cat_params", model.data);
                break;
        }

        // The chat Intent replaces the main Intent entirely. With request code 0 and
        // FLAG_UPDATE_CURRENT, a later chat push matches the same PendingIntent and overwrites its
        // extras, so earlier chat notifications open with the newest model.
        if (type == 400) {
            Intent chatIntent = ActivityLauncher2.getC2CChatIntent(context);
            C2CIMParams param = new C2CIMParams();
            param.setmNick(model.title);
            param.setmAvater(model.mImg);
            param.setmUid(model.data);
            chatIntent.putExtra("param", param);

            chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            chatIntent.putExtra(PUSH_CLICK_KEY, true);
            chatIntent.putExtra(PUSH_MODEL_KEY, model);
            pendingIntent = PendingIntent.getActivity(context, 0, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (type == 4) {
            // Only a ver strictly newer than the installed version name builds the ACTION_VIEW
            // Intent. Otherwise pendingIntent stays null and the push falls back to the main
            // Intent with the home tab 0 extras from the default case.
            if (!TextUtils.isEmpty(ver) && (RouterUtils.compareVersion(ver, DeviceUtils.getVersionName(context)) > 0)) { //版本比当前高才下
                Intent intent2All = new Intent(Intent.ACTION_VIEW);
                intent2All.putExtra("from_push", true);
                intent2All.setData(Uri.parse(model.target));

                intent2All.putExtra(PUSH_CLICK_KEY, true);
                intent2All.putExtra(PUSH_MODEL_KEY, model);

                try {
                    pendingIntent = PendingIntent.getActivity(context, 0,
                            intent2All, PendingIntent.FLAG_UPDATE_CURRENT);
                } catch (Exception e) {
                    // Reached when getActivity throws for the parsed target Uri; the router Intent
                    // is used instead, with the same push extras.
                    intent2All = ActivityLauncher2.getRouterIntent(context);
                    intent2All.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2All.putExtra(PUSH_CLICK_KEY, true);
                    intent2All.putExtra(PUSH_MODEL_KEY, model);
                    pendingIntent = PendingIntent.getActivity(context, 0, intent2All,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }

        } else if (type == 12) {
            Intent liveIntent = ActivityLauncher2.getLiveIntent(context);

            liveIntent.putExtra(PUSH_CLICK_KEY, true);
            liveIntent.putExtra(PUSH_MODEL_KEY, model);
            // Uses REQUEST_CODE_1111111 rather than 0, keeping this PendingIntent apart from the
            // request-code-0 ones built in this method.
            pendingIntent = PendingIntent.getActivity(context, AlarmUtils.REQUEST_CODE_1111111, liveIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (type == 15) {
            // The default case has already set aactivity home and tab 0. A non-empty target
            // switches aactivity to webview and leaves the tab extra in place; an empty target
            // keeps the home page.
            if (!TextUtils.isEmpty(model.target)) {
                intent.putExtra("aactivity", "webview");
                intent.putExtra("url", model.target);
            }
        }

        // Reached for every type whose branch above built no PendingIntent. The main Intent then
        // carries PUSH_CLICK_KEY and the whole model under PUSH_MODEL_KEY.
        if (pendingIntent == null && intent != null) {
            intent.putExtra(PUSH_CLICK_KEY, true);
            intent.putExtra(PUSH_MODEL_KEY, model);
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pendingIntent;
    }

    /**
     * The network request runs off the main thread through TaskExecutor, and the notification is
     * posted back on the main looper. When mWaitForPay is 0 or less, nothing is shown and the
     * alarm with request code 1 is cancelled. Any exception from the request or the badge update
     * is only printed, so no notification appears.
     */
    public static void postNotificationWithBadge(final Context context, final PendingIntent pendingIntent,
                                                 final String title, final String desc, final int icon, final Bitmap bitmap) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GetOrderBadgeRequest request = new GetOrderBadgeRequest();
                    OrderBadge orderBadge = request.execute();
                    BadgeUtils.updateOrderBadge(orderBadge);
                    if (orderBadge.mWaitForPay > 0) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new com.valsaro.minebex.utils.NotificationHelper(context, 1).show(pendingIntent, title, desc, icon,
                                            bitmap, null);
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        AlarmUtils.cancelUnpaidAlarm(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
