/*
 * Reports to the web page when the app goes to the background through the Home key or the
 * recent-apps key, and when it comes back to the foreground. doAction registers this object for
 * the host's lifecycle events and, on the first call only, registers a receiver for the system
 * close-dialogs broadcast. The receiver and onPause/onResume share two flags. isPause records that
 * the activity has paused, and hasToBackground records that a "tobackground" result was sent, so
 * onResume sends a matching "toforeground" only after one. Every result goes through the same
 * callback and is marked reusable.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

/**
 * 监听按home键应用切到后台和回到前台
 */
@HyDefine(desc = "监听按home键应用切到后台和回到前台", log = "", maintainer = "lei.sun")
@HyParamDefine(param = {})
@HyResultDefine(resp = {
        @ParamsDefine(name = "status", type = "String", necessary = true, desc = "代表前台还是后台"),
        @ParamsDefine(name = "reusable", type = "Boolean", necessary = true, desc = "true")})
public class HybridActionAppHomeStatus implements HybridAction, LifeCycle.OnDestroyListener,
        LifeCycle.OnPauseListener, LifeCycle.OnResumeListener {
    // Created on the first doAction call and unregistered from the activity in onDestroy.
    private HomeStatusReceiver mReceiver;
    private HybridActionCallback callback;
    private boolean isPause = false;
    private boolean hasToBackground = false;

    @Override
    public void doAction(JSONObject args, WebView webView, final Context mContext, HybridActionCallback actionCallback) {
        // Without lifecycle events no foreground result could ever be sent, so nothing is
        // registered and the callback is never invoked.
        if (!(mContext instanceof LifeCycleListener)) {
            return;
        }
        ((LifeCycleListener) mContext).addListener(this);
        callback = actionCallback;
        // A repeated doAction on this instance only replaces the callback; the receiver is
        // registered just once.
        if (mReceiver == null ) {
            mReceiver = new HomeStatusReceiver();
            IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            mContext.registerReceiver(mReceiver, mFilter);
        }

    }

    @Override
    public boolean onDestroy(Activity activity) {
        // Unregisters from the activity passed in, which has to be the same context that
        // registered the receiver in doAction.
        if (activity != null && mReceiver != null) {
            activity.unregisterReceiver(mReceiver);
        }
        if (callback != null) {
            if (activity instanceof LifeCycleListener) {
                ((LifeCycleListener) activity).removeListener(this);
            }
        }
        return true;

    }

    @Override
    public void onPause(Activity activity) {
        // The recent-apps branch of the receiver depends on this flag being set before its
        // broadcast arrives.
        isPause = true;
    }

    @Override
    public void onResume(Activity activity) {
        if (callback != null) {
            // A resume sends nothing unless a "tobackground" result came first, so resuming from
            // another screen of the app stays silent.
            if (hasToBackground) {
                JSONObject param = new JSONObject();
                try {
                    param.put("status", "toforeground");
                    param.put("reusable", true);
                } catch (Exception e) {

                }
                callback.actionDidFinish(null, param);
            }
        }
        // Both flags are cleared on every resume, so each trip to the background is reported
        // afresh.
        hasToBackground = false;
        isPause = false;
    }

    private class HomeStatusReceiver extends BroadcastReceiver {

        private static final String REASON_EXTRA = "reason";
        private static final String HOME_KEY_VALUE = "homekey";
        private static final String RECENT_APPS_VALUE = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(REASON_EXTRA);
                // For the Home key, a result is sent only while the activity has not yet paused,
                // that is, when the broadcast arrives before onPause.
                if (TextUtils.equals(HOME_KEY_VALUE, reason)) {
                    if(callback != null && !isPause) {
                        JSONObject param = new JSONObject();
                        try {
                            param.put("status", "tobackground");
                            param.put("reusable", true);
                        } catch (Exception e) {

                        }
                        callback.actionDidFinish(null, param);
                        hasToBackground = true;
                    }
                } else if (TextUtils.equals(RECENT_APPS_VALUE, reason)) {
                    // For the recent-apps key, a result is sent only after pause and only if no
                    // "tobackground" has been sent yet, so each trip to the background yields one
                    // result.
                    if (!hasToBackground) {
                        if(isPause && callback != null) {
                            JSONObject param = new JSONObject();
                            try {
                                param.put("status", "tobackground");
                                param.put("reusable", true);
                            } catch (Exception e) {

                            }
                            callback.actionDidFinish(null, param);
                            hasToBackground = true;
                        }
                    }
                }
            }
        }
    }
}
