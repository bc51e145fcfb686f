/*
 * Registers push channels with the Uranus library, receives their messages and tokens through one
 * PushCallback per channel type, and uploads changed tokens to the server. Two static SparseArrays
 * keyed by channel type (0, 1, 2, 5, 7) give the preference key holding that channel's last
 * uploaded token, and the channel name sent to the server and stored on each notification. A token
 * is uploaded on a background task only when it is non-empty and differs from the stored one.
 * release() clears and nulls both maps, so it must follow every other use; only clearTokens checks
 * for null.
 */
package com.valsaro.beishop.bdbase.push;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.minebex.common.analyse.AnalyseTracker;
import com.google.gson.reflect.TypeToken;
import com.valsaro.android.uranus.BusinessHandlerEx;
import com.valsaro.android.uranus.Uranus;
import com.valsaro.android.uranus.UranusConfig;
import com.valsaro.android.uranus.oppo.OppoRegistrar;
import com.valsaro.android.uranus.xm.XiaomiRegistrar;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.core.TaskExecutor;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.push.PushNotifier;
import com.valsaro.minebex.push.PushTokenRequest;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.PushProcessHolder;
import com.valsaro.im.xmppsdk.IMEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class PushManager {

    /**
     * Maps a channel type to the preference key that stores the token last uploaded for that
     * channel.
     */
    private static SparseArray<String> tokenKeys = new SparseArray<>();

    static {
        tokenKeys.put(0, "gt_token");

        /**
         * oppo
         */
        tokenKeys.put(2, "oppo_token");

        /**
         * vivo
         */
        tokenKeys.put(5, "vivo_token");

        /**
         * 华为
         */
        tokenKeys.put(7, "hw_token");

        /**
         * 小米
         */
        tokenKeys.put(1, "xm_token");
    }

    /**
     * Maps a channel type to the name sent in PushTokenRequest and written to
     * NotificationModel.mPushType.
     */
    private static SparseArray<String> channelNames = new SparseArray<>();

    static {
        channelNames.put(0, "getui");

        /**
         * oppo
         */
        channelNames.put(2, "oppo");

        /**
         * vivo
         */
        channelNames.put(5, "vivo");

        /**
         * 华为
         */
        channelNames.put(7, "huawei2");

        /**
         * 小米
         */
        channelNames.put(1, "xiaomi");
    }

    /**
     * Blanks each stored token by writing an empty string under its key, and does nothing once
     * release() has nulled the map.
     */
    public static void clearTokens() {
        if (null == tokenKeys)
            return;
        int nSize = tokenKeys.size();
        for (int i = 0; i < nSize; i++) {
            String key = tokenKeys.valueAt(i);
            PreferenceUtils.putString(AppGlobals.getApplication(), key, "");
        }
        LogUtils.d("push", "cleanAllToken");
    }

    public static void init(Application app) {
        // Uranus is started before the channel is detected and its register id is read.
        Uranus.start(app);
        // vivo 渠道主动读取 token 并上报
        if(Uranus.detectChannel() == 5) {
            String token = Uranus.getRegisterId(app);
            // This token goes through the same compare-then-upload path as tokens delivered to
            // handleToken.
            saveTokenIfChanged(5, token);
        }
    }

    /**
     * 注册各推送渠道
     */
    public static void register(Application app) {
        String marketChannel = DeviceUtils.getChannel(AppGlobals.getApplication());
        if(TextUtils.equals("google", marketChannel)) {  // google 渠道下不做push 注册和上报。
            return ;
        }
        // 个推
        Uranus.registerHandler(0, new PushCallback(0));


        if (PushSwitchConfig.getPushSwitch().isOppoEnabled()) {
            /** oppo */
            OppoRegistrar.register(Consts.OPPO_APP_KEY, Consts.OPPO_APP_SECRET);
            Uranus.registerHandler(2, new PushCallback(2));
        }

        // This flag is set to false on every registration, whatever the switches say.
        UranusConfig.enabled = false;
        if (PushSwitchConfig.getPushSwitch().isVivoEnabled()) {
            /**
             * vivo
             */
            Uranus.registerHandler(5, new PushCallback(5));
        }

        if (PushSwitchConfig.getPushSwitch().isHuaweiEnabled()) {
            /**
             * 华为
             */
            Uranus.registerHandler(7, new PushCallback(7));
        }

        if (PushSwitchConfig.getPushSwitch().isXiaomiEnabled()) {
            /**
             * 小米
             */
            XiaomiRegistrar.register(getXmAppKey(), getXmAppId());
            Uranus.registerHandler(1, new PushCallback(1));
        }


    }

    /**
     * 上报各渠道token
     */
    private static void uploadToken(final int type, final String token) {
        // request.execute() returns its result directly, so the request runs off the caller's
        // thread on TaskExecutor.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The last argument is true only in non-debug builds.
                    PushTokenRequest request = new PushTokenRequest(channelNames.get(type), token, !DeviceUtils.isDebug());
                    request.setApiMethod("beidian.push.token.update");
                    CommonData data = request.execute();
                    if (data.success) {
                        LogUtils.d(type + "push", "上报成功");
                        //验证成功后清理掉以前上报的token
                        clearTokens();
                        // Order matters: clearTokens blanks every key, including this one, and
                        // then the new token is stored. For example, with type 0 holding "a" and a
                        // successful upload of "b" for type 1, type 0 ends up with "" and type 1
                        // with "b".
                        PreferenceUtils.putString(AppGlobals.getApplication(), tokenKeys.get(type), token);
                    }
                } catch (Exception e) {
                    // Any failure, including a null result, is only printed and the stored token
                    // is left unchanged, so the same token is uploaded again the next time it is
                    // reported.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * token 有变化时上报
     */
    private static void saveTokenIfChanged(int type, String token) {
        String key = tokenKeys.get(type);
        String strValue = PreferenceUtils.getString(AppGlobals.getApplication(), key);
        // Null or empty tokens are never uploaded. With "abc" stored, an incoming "abc" does
        // nothing, while "xyz" triggers an upload.
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(token, strValue)) {
            uploadToken(type, token);
        }
    }

    /**
     * 统计push到达的数据
     */
    public static void reportPushShow(NotificationModel model) {
        try {
            // Any exception, such as one from a null model, is swallowed so that tracking cannot
            // interrupt message handling.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("target", model.target);
            params.put("title", model.title);
            params.put("desc", model.desc);
            params.put("push_id", model.mPushId);
            AnalyseTracker.getInstance().trackEvent("push_show", params);
            // The tracker is flushed right after each arrival event.
            AnalyseTracker.getInstance().flush();
        } catch (Exception e) {
        }
    }

    public static String getToken(int type) {
        // After another channel uploads successfully, this returns the blank that clearTokens
        // wrote.
        return PreferenceUtils.getString(AppGlobals.getApplication(), tokenKeys.get(type));
    }


    public static void release() {
        if (tokenKeys != null) {
            tokenKeys.clear();
            tokenKeys = null;
        }
        if (channelNames != null) {
            channelNames.clear();
            channelNames = null;
        }
    }

    /**
     * pushType chooses the preference key, the channel name and the intent extra used for this
     * channel.
     */
    private static class PushCallback implements BusinessHandlerEx {

        private int pushType;

        public PushCallback(int pushType) {
            this.pushType = pushType;
        }

        private boolean isThirdPartySource(String source) {
            // Any source other than "customer" or "bd_im" counts as third party, including null
            // and empty. For example, "customer" gives false and "" gives true.
            return TextUtils.isEmpty(source) || !((TextUtils.equals(source, "customer")) || (TextUtils.equals(source, "bd_im")));
        }

        @Override
        public void handleMessage(String s) {
            try {
                LogUtils.d(pushType +"push", pushType +"push handleMsg: " + s);
                NotificationModel push = (NotificationModel) JsonUtils.fromJson(s, new TypeToken<NotificationModel>() {
                }.getType());
                push.mPushType = channelNames.get(pushType);
                // For type 1 with a third-party source, arrival is reported and the main screen
                // opens at once. A non-third-party message with a logged-in user is posted on
                // EventBus as IMEvent 4. Everything else goes to the push process holder.
                if (1 == pushType && isThirdPartySource(push.source)) {
                    reportPushShow(push);
                    handleClick(s);
                } else {
                    if (!isThirdPartySource(push.source) && AccountManager.isLogin()) {
                        EventBus.getDefault().post(new IMEvent(4, push));
                    } else {
                        PushProcessHolder.getPushProcess().handleNotification(AppGlobals.getApplication(), push);
                    }
                }
            } catch (Throwable e) {
                // Throwable is caught so that a malformed payload, such as one that makes the
                // parser return null, only logs its message.
                LogUtils.d(pushType +"push", e.getMessage());
            }
        }

        @Override
        public void handleToken(String s) {
            LogUtils.d(pushType +"push", pushType +"push handleToken: " + s);
            saveTokenIfChanged(pushType, s);
        }

        @Override
        public void handleClick(String s) {
            LogUtils.d(pushType +"push", "click push content: " + s);
            // The payload goes under HUAWEI_DATA_KEY for type 7, under "xiaomi_data" for type 1,
            // and under VIVO_DATA_KEY for every other type.
            Intent intent = ActivityLauncher2.getMainIntent(AppGlobals.getApplication());
            if(7 == pushType) {
                intent.putExtra(PushNotifier.HUAWEI_DATA_KEY, s);
            } else if(1 == pushType) {
                intent.putExtra("xiaomi_data", s);
            } else {
                intent.putExtra(PushNotifier.VIVO_DATA_KEY, s);
            }
            intent.putExtra("from_push", true);
            // NEW_TASK is needed because the activity is started from the Application context,
            // which is not an Activity. CLEAR_TOP reuses an existing main activity and finishes
            // the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            AppGlobals.getApplication().startActivity(intent);
        }
    }

    /**
     * If the class or field is missing or not a String, the exception is printed and "" is
     * returned.
     */
    public static String getXmAppId(){
        String xmAppId = "";
        try {
            Class<?> clazz = Class.forName("com.valsaro.minebex.beishopapp.BuildConfig");
            Field BD_XM_APP_ID = clazz.getField("BD_XM_APP_ID");
            xmAppId = (String) BD_XM_APP_ID.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return xmAppId;
    }

    /**
     * This uses the same reflective lookup as getXmAppId, with the same "" fallback.
     */
    public static String getXmAppKey(){
        String xmAppKy = "";
        try {
            Class<?> clazz = Class.forName("com.valsaro.minebex.beishopapp.BuildConfig");
            Field BD_XM_APP_KEY = clazz.getField("BD_XM_APP_KEY");
            xmAppKy = (String) BD_XM_APP_KEY.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return xmAppKy;
    }

}
