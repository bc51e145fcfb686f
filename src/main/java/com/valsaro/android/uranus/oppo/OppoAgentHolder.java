/*
 * Implements Uranus.Agent for CHANNEL_OPPO on top of HeytapPushManager, through one shared agent
 * instance. start keeps the application context, initializes the SDK and registers with the key
 * and secret from OppoConfig. When the device lacks support or start throws, the agent hands over
 * to Uranus.startDefault. The registration callback then either caches the id and calls
 * Uranus.dispatchExclusive, which stops the other channels and gives the id to the OPPO handler,
 * or falls back to the default channel.
 */
package com.valsaro.android.uranus.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.valsaro.android.uranus.BuildConfig;
import com.valsaro.android.uranus.Uranus;

public class OppoAgentHolder {
    public static final Uranus.Agent agent = new Uranus.Agent() {
        // Written by start and read later by the async callback, so register results are
        // dispatched with the context start stored.
        private Context context;
        // Null until a successful register callback, and null again after a successful unregister.
        private String registerId = null;
        private final ICallBackResultService callback = new ICallBackResultService() {
            @Override
            public void onRegister(int responseCode, String registerID) {
                // Only code 0 counts as success; on other codes the id argument is merely logged.
                switch (responseCode) {
                    case 0:
                        registerId = registerID;
                        Uranus.dispatchExclusive(context, Uranus.CHANNEL_OPPO, registerId);
                        if (BuildConfig.DEBUG)
                            Log.d("HBUranus", "注册成功registerId:" + registerID);
                        break;
                    // Any non-zero code switches Uranus to CHANNEL_GETUI, which overwrites
                    // currentChannel and starts that agent.
                    default:
                        if (BuildConfig.DEBUG)
                            Log.d("HBUranus", "注册失败code=" + responseCode + ",msg=" + registerID);
                        // 回退到个推通道
                        Uranus.startDefault(context);
                        break;
                }
            }

            @Override
            public void onUnRegister(int responseCode) {
                switch (responseCode) {
                    case 0:
                        registerId = null;
                        if (BuildConfig.DEBUG) Log.d("HBUranus", "注销成功code=" + responseCode);
                        break;
                    default:
                        if (BuildConfig.DEBUG) Log.d("HBUranus", "注销失败code=" + responseCode);
                        break;
                }
            }

            @Override
            public void onSetPushTime(int resultCode, String pushTime) {
                if (BuildConfig.DEBUG)
                    Log.d("HBUranus", "SetPushTimecode=" + resultCode + ",result:" + pushTime);
            }

            @Override
            public void onGetPushStatus(int resultCode, int status) {
                // Both values must be 0 to log a normal state; these status callbacks only log and
                // change nothing.
                if (resultCode == 0 && status == 0) {
                    if (BuildConfig.DEBUG)
                        Log.d("HBUranus", "Push状态正常code=" + resultCode + ",status=" + status);
                } else {
                    if (BuildConfig.DEBUG)
                        Log.d("HBUranus", "Push状态错误code=" + resultCode + ",status=" + status);
                }
            }

            @Override
            public void onGetNotificationStatus(int code, int status) {
                if (code == 0 && status == 0) {
                    if (BuildConfig.DEBUG)
                        Log.d("HBUranus", "通知状态正常code=" + code + ",status=" + status);
                } else {
                    if (BuildConfig.DEBUG)
                        Log.d("HBUranus", "通知状态错误code=" + code + ",status=" + status);
                }
            }
        };

        @Override
        public void start(Context context) {
            try {
                this.context = context.getApplicationContext();
                HeytapPushManager.init(this.context, false);
                // Checked after init. On an unsupported device Uranus switches at once to
                // CHANNEL_GETUI, overwriting the OPPO value that startChannel stored before
                // calling this method.
                if (!HeytapPushManager.isSupportPush()) {
                    Log.d("HBUranus", "此设备不支持oppo推送，使用个推");
                    Uranus.startDefault(this.context);
                    Log.d("HBUranus", "[GETUI] register");
                } else {
                    HeytapPushManager.register(this.context, OppoConfig.getAppKey(context), OppoConfig.getAppSecret(context), callback);
                    Log.d("HBUranus", "[OPPO] register");
                }
            } catch (Exception e) {
                // An exception from init or register also falls back to the default channel.
                e.printStackTrace();
                Uranus.startDefault(this.context);
            }
        }

        @Override
        public void stop(Context context) {
            try {
                // Called by Uranus.stop and by dispatchExclusive when another channel wins.
                // Failures are swallowed so that one agent cannot break the loop that stops the
                // others.
                HeytapPushManager.unRegister();
            } catch (Throwable e) {
                if (BuildConfig.DEBUG) Log.d("HBUranus", e.getMessage(), e);
            }
        }

        @Override
        public void pause(Context context) {
            try {
                // pause and resume swallow failures the same way, logging them only in debug
                // builds.
                HeytapPushManager.pausePush();
            } catch (Throwable e) {
                if (BuildConfig.DEBUG) Log.d("HBUranus", e.getMessage(), e);
            }
        }

        @Override
        public void resume(Context context) {
            try {
                HeytapPushManager.resumePush();
            } catch (Throwable e) {
                if (BuildConfig.DEBUG) Log.d("HBUranus", e.getMessage(), e);
            }
        }

        @Override
        public String getRegisterId(Context context) {
            return registerId;
        }

        @Override
        public void setAlias(Context context, String alias) {

        }

        @Override
        public void setTag(Context context, String tag) {

        }

        @Override
        public void deleteTag(Context context, String tag) {

        }
    };
}
