/*
 * Turns push payloads into either a scheduled notification or a silent in-app action, and turns
 * notification taps into activity launches. handleNotification and processNotification run the
 * same steps: they cap marketing pushes per day, then either schedule a visible notification
 * through AlarmUtils or act on a silent type code. Opening goes through startTargetActivity, which
 * fills a routing Intent from the model's type and target. openNotification has it launch the
 * Intent. handleOpenedIntent, fed an Intent that arrived from a vendor push channel, parses the
 * JSON model from the channel's extra and has startTargetActivity fill the Intent in place, then
 * records a click event.
 */
package com.valsaro.minebex.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.common.analyse.AnalyseTracker;
import com.google.gson.reflect.TypeToken;
import com.valsaro.android.uranus.oppo.OppoPushUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.core.TaskExecutor;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.net.request.GetOrderBadgeRequest;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.alarmmannager.push.AlarmUtils;
import com.valsaro.beishop.bdbase.RouterUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

public class PushNotifier implements IPushProcess {

    /**
     * Each *_DATA_KEY names an Intent extra holding the NotificationModel as JSON. These first two
     * are not final, so they can be reassigned at run time.
     */
    public static String VIVO_DATA_KEY = "vivo_data";
    public static String HUAWEI_DATA_KEY = "huawei_data";
    public static final String XIAOMI_DATA_KEY = "xiaomi_data";
    /**
     * Unlike the other keys, this names a boolean flag extra, not a JSON payload.
     */
    public static final String APP_PUSH_DATA_KEY = "app_push_data_new";

    @Override
    public void handleNotification(Context context, NotificationModel model) throws Exception {
        int type = model.type;
        int silent = model.silent;
        String mImg = model.mImg;
        // Marketing pushes are limited to three per day. With a stored count of 2 today, the new
        // count 3 is shown and saved. With 3, the count 4 exceeds the cap and the method returns
        // before saving anything. On a new day the count restarts at 1.
        if (TextUtils.equals(model.mPushType, "marketing")) {
            int current = PreferenceUtils.getInt(context, "marketing");
            int marketingPushShowTime = current + 1;
            if (DateUtils2.isSameDay(Long.valueOf(PreferenceUtils.getLong(context, "marketing_time")), System.currentTimeMillis())) {
                if (marketingPushShowTime > 3) {
                    return; // 超过3个 不显示
                }
            } else {
                marketingPushShowTime = 1;
            }
            PreferenceUtils.put(context, "marketing", marketingPushShowTime);
            PreferenceUtils.put(context, "marketing_time", System.currentTimeMillis());
        }

        LogUtils.d("push", "type : " + type + "silenlt :" + silent);

        // The delay argument is drawn from 0 to 599999. Type 400 and debug mode replace it with a
        // fixed 1000.
        long random = new Random().nextInt(600000);
        if (type == 400) {
            random = 1000;
        }
        if (LogUtils.debugMode) {
            random = 1000;
        }
        // silent == 0 means show a notification. Any other value dispatches on type without
        // showing anything.
        if (silent == 0) {
            AlarmUtils.setNotificationAlarm(4, model, random, Intent.FLAG_ACTIVITY_NEW_TASK);
            // The alarm is already set before this point, so a failure in analytics is swallowed
            // without undoing it.
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("target", model.target);
                map.put("title", model.title);
                map.put("desc", model.desc);
                map.put("push_id", model.mPushId);
                AnalyseTracker.getInstance().recordEvent("push_show", map);
                ((AnalyseTracker) AnalyseTracker.getInstance()).flush();
            } catch (Exception e) {
            }
        } else {
            LogUtils.i("xinge", "silent");
            if (type == 6) {
                // 静默push - 刷新用户信息
                refreshUserAndOrderBadge();
            } else if (type == 100) {
                // 静默Push - 邮箱验证状态变更
                MinebexUserInfo userInfo = AccountManager.getUser();
                // The verified flag is only set and persisted when both the user and its
                // multi-sign record exist.
                if (userInfo != null && userInfo.mMultiSign != null) {
                    userInfo.mMultiSign.mEmailVerified = true;
                    AccountManager.setUserInfo(userInfo);
                }
            } else if (type == 101) {
                AccountManager.logout();
            } else if (type == 7) {
                // The existing alarm is cancelled first, then a new one is scheduled with the
                // fixed value 100 instead of the random delay.
                AlarmUtils.cancelUnpaidAlarm(1);
                AlarmUtils.setNotificationAlarm(1, model, 100);
            }
        }
    }

    @Override
    public void openNotification(NotificationModel model) {
        // isCreate is true here, so the filled router Intent is started right away.
        Intent intent = ActivityLauncher2.getRouterIntent(AppGlobals.getApplication());
        startTargetActivity(intent, model, true);
    }

    /**
     * @param isCreate 为true时直接启动目标页面
     */
    private static void startTargetActivity(Intent intent, NotificationModel model, boolean isCreate) {
        // The Intent's data Uri is built as ?source=push&detail=<target>. The target goes through
        // URLEncoder and then appendQueryParameter, which encodes again, so "a b" ends up as
        // "a%2Bb". The "aactivity" extra tells the router which page to open. Types 400, 4 (when a
        // newer version is given) and 12 start their own Intents instead of the filled one.
        Context context = AppGlobals.getApplication();
        int type = model.type;
        String ver = model.ver;
        String ads = model.ads;
        intent.putExtra("from_push", true);
        intent.putExtra("source", model.source);
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("source", "push");
        try {
            String target = model.target;
            if (!TextUtils.isEmpty(target)) {
                builder.appendQueryParameter("detail", URLEncoder.encode(target, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.setData(builder.build());
        switch (type) {
            case 1:
                intent.putExtra("aactivity", "webview");
                intent.putExtra("url", model.target);
                intent.putExtra("title", model.title);
                break;
            case 10:
                intent.putExtra("aactivity", "home");
                String target = model.target;
                // A target missing from HOME_TAB_INDEX_MAP leaves out the tab extra.
                if (target != null && Consts.HOME_TAB_INDEX_MAP.get(target) != null) {
                    intent.putExtra("tab", Consts.HOME_TAB_INDEX_MAP.get(target).intValue());
                }
                break;
            case 8:
                intent.putExtra("aactivity", "detail");
                try {
                    // A non-numeric target ends the method here, so nothing is launched, even for
                    // openNotification.
                    intent.putExtra("iid", Integer.valueOf(model.target));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                break;
            case 5:
                intent.putExtra("aactivity", "brand");
                try {
                    // "12#34" gives event_id 12, mid 12 and iid 34. A plain "12" gives event_id
                    // and mid 12, and iid comes from data only when data is all digits, so "34" is
                    // used and "3a" is skipped.
                    if (model.target.contains("#")) {
                        String[] array = model.target.split("#");
                        intent.putExtra("event_id", Integer.parseInt(array[0]));
                        intent.putExtra("mid", Integer.parseInt(array[0]));
                        intent.putExtra("iid", Integer.parseInt(array[1]));
                    } else {
                        intent.putExtra("event_id", Integer.parseInt(model.target));
                        intent.putExtra("mid", Integer.parseInt(model.target));
                        if (!TextUtils.isEmpty(model.data) && Pattern.compile("[0-9]+").matcher(model.data).matches()) {
                            intent.putExtra("iid", Integer.parseInt(model.data));
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                break;
            case 9:
                intent.putExtra("aactivity", "category");
                intent.putExtra("title", model.title);
                intent.putExtra("cat_params", model.data);
                break;
            case 11:
                intent.putExtra("aactivity", "favor");
                intent.putExtra("type", "product");
                if (TextUtils.equals("martshow", model.data)) {
                    intent.putExtra("type", "martshow");
                }
                break;
            case 7:
                intent.putExtra("aactivity", "unpay_order");
                break;
            case 3:
                intent.putExtra("aactivity", "mine");
                break;
            case 2:
                intent.putExtra("aactivity", "home");
                break;
            case 200:
                // Type 200 sets only ads and no "aactivity" extra.
                intent.putExtra("ads", ads);
                break;
            default:
                intent.putExtra("aactivity", "home");
                intent.putExtra("tab", 0);
                break;
        }

        // Chat pushes skip the filled Intent and open the chat screen with the title, image and
        // data as nick, avatar and uid. This happens whatever isCreate is.
        if (type == 400) {
            Intent msgIntent = ActivityLauncher2.getC2CChatIntent(context);
            C2CIMParams params = new C2CIMParams();
            params.setmNick(model.title);
            params.setmAvater(model.mImg);
            params.setmUid(model.data);
            msgIntent.putExtra("param", params);
            msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(msgIntent);
            return;
        }
        if (type == 4) {
            // The target is opened as a VIEW Uri only when ver is newer than the installed version
            // name. Otherwise type 4, which has no case in the switch, falls through with the
            // default home tab 0 extras.
            if (!TextUtils.isEmpty(ver) && RouterUtils.compareVersion(ver, DeviceUtils.getVersionName(context)) > 0) {
                Intent web_intent = new Intent(Intent.ACTION_VIEW);
                web_intent.putExtra("from_push", true);
                web_intent.setData(Uri.parse(model.target));
                web_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(web_intent);
                } catch (Exception e) {
                    // If no activity can handle the VIEW Intent, the main screen is opened
                    // instead.
                    Intent newIntent = ActivityLauncher2.getMainIntent(context);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(newIntent);
                }
                return;
            }
        } else if (type == 12) {
            Intent msgIntent = ActivityLauncher2.getButlerIntent(context);
            msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(msgIntent);
            return;
        }

        // With isCreate false the caller's Intent is only filled in and is left for the caller to
        // act on.
        if (isCreate) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void processNotification(Context context, NotificationModel model) throws Exception {
        // Same steps as handleNotification, so a change made to one has to be repeated in the
        // other.
        int type = model.type;
        int silent = model.silent;
        String mImg = model.mImg;
        if (TextUtils.equals(model.mPushType, "marketing")) {
            int current = PreferenceUtils.getInt(context, "marketing");
            int marketingPushShowTime = current + 1;
            if (DateUtils2.isSameDay(Long.valueOf(PreferenceUtils.getLong(context, "marketing_time")), System.currentTimeMillis())) {
                if (marketingPushShowTime > 3) {
                    return; // 超过3个 不显示
                }
            } else {
                marketingPushShowTime = 1;
            }
            PreferenceUtils.put(context, "marketing", marketingPushShowTime);
            PreferenceUtils.put(context, "marketing_time", System.currentTimeMillis());
        }

        LogUtils.d("push", "type : " + type + "silenlt :" + silent);

        long random = new Random().nextInt(600000);
        if (type == 400) {
            random = 1000;
        }
        if (LogUtils.debugMode) {
            random = 1000;
        }
        if (silent == 0) {
            AlarmUtils.setNotificationAlarm(4, model, random, Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("target", model.target);
                map.put("title", model.title);
                map.put("desc", model.desc);
                map.put("push_id", model.mPushId);
                AnalyseTracker.getInstance().recordEvent("push_show", map);
                ((AnalyseTracker) AnalyseTracker.getInstance()).flush();
            } catch (Exception e) {
            }
        } else {
            LogUtils.i("xinge", "silent");
            if (type == 6) {
                // 静默push - 刷新用户信息
                refreshUserAndOrderBadge();
            } else if (type == 100) {
                // 静默Push - 邮箱验证状态变更
                MinebexUserInfo userInfo = AccountManager.getUser();
                if (userInfo != null && userInfo.mMultiSign != null) {
                    userInfo.mMultiSign.mEmailVerified = true;
                    AccountManager.setUserInfo(userInfo);
                }
            } else if (type == 101) {
                AccountManager.logout();
            } else if (type == 7) {
                AlarmUtils.cancelUnpaidAlarm(1);
                AlarmUtils.setNotificationAlarm(1, model, 100);
            }
        }
    }

    /**
     * Runs only for a logged-in user. On a TaskExecutor thread it fetches the user info first,
     * then the order badge. An exception from either request is caught, and it skips the steps
     * after it.
     */
    private void refreshUserAndOrderBadge() {
        // 更新红点
        if (AccountManager.isLogin()) {
            TaskExecutor.getInstance().execute(new Runnable() {

                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    try {
                        AccountManager.setUserInfo(new GetUserInfoRequest().execute());
                        // 更新订单数量
                        OrderBadge ob = new GetOrderBadgeRequest().execute();
                        BadgeUtils.updateOrderBadge(ob);
                        // Vibrates for 100 ms when at least one order is waiting for payment.
                        if (ob.mWaitForPay > 0) {
                            Vibrator vibrator = (Vibrator) AppGlobals.getApplication()
                                    .getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 处理推送
     */
    public void handleOpenedIntent(Intent intent) {
        // Channels are checked in a fixed order and only the first match is handled. JSON that
        // fails to parse leaves model null, and the method returns with the Intent untouched. On
        // success the data extra is removed before routing, so handling the same Intent again
        // finds no payload. isPushIntent still answers true, because startTargetActivity has set
        // from_push.
        if (intent == null) {
            return;
        }
        if (OppoPushUtils.isOppoPush(intent)) {
            String str = intent.getStringExtra(OppoPushUtils.DATA_KEY);
            NotificationModel model = null;
            try {
                model = (NotificationModel) JsonUtils.fromJson(str, new TypeToken<NotificationModel>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (model == null) {
                return;
            }
            intent.removeExtra(OppoPushUtils.DATA_KEY);
            startTargetActivity(intent, model, false);
            reportPushClick(model, "oppo");
        } else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(VIVO_DATA_KEY))) {

            //vivo 通道
            String str = intent.getStringExtra(VIVO_DATA_KEY);
            NotificationModel model = null;
            try {
                model = (NotificationModel) JsonUtils.fromJson(str, new TypeToken<NotificationModel>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (model == null) {
                return;
            }
            intent.removeExtra(VIVO_DATA_KEY);
            startTargetActivity(intent, model, false);
            reportPushClick(model, "vivo");
        } else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(HUAWEI_DATA_KEY))) {
            Log.e("huawei", "推送界面打开啦");

            //huawei 通道
            String str = intent.getStringExtra(HUAWEI_DATA_KEY);
            NotificationModel model = null;
            try {
                model = (NotificationModel) JsonUtils.fromJson(str, new TypeToken<NotificationModel>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (model == null) {
                return;
            }
            intent.removeExtra(HUAWEI_DATA_KEY);
            startTargetActivity(intent, model, false);
            reportPushClick(model, "huawei");
        }else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(XIAOMI_DATA_KEY))) {
            Log.e("xiaomi", "推送界面打开啦");

            //xiaomi 通道
            String str = intent.getStringExtra(XIAOMI_DATA_KEY);
            NotificationModel model = null;
            try {
                model = (NotificationModel) JsonUtils.fromJson(str, new TypeToken<NotificationModel>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (model == null) {
                return;
            }
            intent.removeExtra(XIAOMI_DATA_KEY);
            startTargetActivity(intent, model, false);
            reportPushClick(model, "xiaomi");
        }else if (intent != null && intent.getBooleanExtra(APP_PUSH_DATA_KEY,false)) {
            Log.e("app push", "app内推送界面打开");
            Map<String, Object> mStatMap = new HashMap<>();
            mStatMap.put("type", "beidian");
            mStatMap.put("push_id", intent.getStringExtra("push_id"));
            EventTracker.getInstance().onEvent("贝店下拉push_消息中心_点击", mStatMap);
        }
    }

    /**
     * Records the click with the channel name plus the model's target, title, desc, push type and
     * push id.
     */
    private void reportPushClick(NotificationModel model, String pushChannel) {
        Map<String, Object> map = new HashMap<>();
        map.put("push_channel", pushChannel);
        map.put("target", model.target);
        map.put("title", model.title);
        map.put("desc", model.desc);
        map.put("type", model.mPushType);
        map.put("push_id", model.mPushId);
        EventTracker.getInstance().onEvent("push点击", map);
    }

    /**
     * True for the from_push flag or any non-empty vendor payload extra. APP_PUSH_DATA_KEY is not
     * checked.
     */
    public static boolean isPushIntent(Intent intent) {
        return intent != null &&
                (intent.getBooleanExtra("from_push", false)
                        || !TextUtils.isEmpty(intent.getStringExtra(OppoPushUtils.DATA_KEY))
                        || !TextUtils.isEmpty(intent.getStringExtra(VIVO_DATA_KEY))
                        || !TextUtils.isEmpty(intent.getStringExtra(HUAWEI_DATA_KEY))
                         || !TextUtils.isEmpty(intent.getStringExtra(XIAOMI_DATA_KEY))
        );
    }
}
