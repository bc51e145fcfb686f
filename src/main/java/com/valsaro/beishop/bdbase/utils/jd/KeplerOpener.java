/*
 * Opens a target page through the Kepler SDK, initializing the SDK asynchronously on first use,
 * and handles the SDK's status reports on the main thread. The singleton holds one OpenAppCallback
 * whose fields are overwritten by each open call, so a status report is handled with the arguments
 * of the latest open. Several statuses send the user to the same destination through JumpUtils
 * instead. Status 0 registers a listener with KeplerLifecycleManager that tracks a click event
 * when a KeplerBackActivity is created.
 */
package com.valsaro.beishop.bdbase.utils.jd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.KeplerBackActivity;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class KeplerOpener {

    /**
     * Set only after asyncInitSdk succeeds, so a failed init leaves it false and the next open
     * tries init again.
     */
    private boolean sdkInitialized = false;

    public static KeplerOpener getInstance() {
        return KeplerOpener.SingletonHolder.INSTANCE;
    }

    private OpenAppCallback callback;
    private Handler mainHandler;
    private KeplerAttachParameter attachParameter;

    private static String CLASS_NAME = "com.valsaro.beishop.bdbase.utils.jd.b";

    private KeplerOpener() {
        Looper mainLooper = Looper.getMainLooper();
        callback = new OpenAppCallback();
        mainHandler = new Handler(mainLooper);
        attachParameter = new KeplerAttachParameter();
    }

    /**
     * The callback is filled before either branch, so both the direct call and the deferred one in
     * onSuccess use it. targetPath is the page the SDK opens, while url is used only by the
     * JumpUtils fallback.
     */
    public void open(final Activity activity, final String targetPath, final String url, final Bundle bundle) {
        callback.setActivity(activity).setTargetPath(targetPath).setUrl(url).setExtras(bundle);
        if (sdkInitialized) {
            KeplerApiManager.getWebViewService().openAppWebViewPage(activity, targetPath, attachParameter, callback);
        } else {
            KeplerApiManager.asyncInitSdk(AppGlobals.getApplication(), "YOUR_KEPLER_APP_KEY", "YOUR_KEPLER_APP_SECRET", new AsyncInitListener() {
                @Override
                public void onSuccess() {
                    sdkInitialized = true;
                    KeplerApiManager.getWebViewService().openAppWebViewPage(activity, targetPath, attachParameter, callback);
                }

                @Override
                public void onFailure() {
                    // On failure nothing is opened and no fallback runs.
                    Log.e("Kepler", "Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
                }
            });
        }
    }

    private class OpenAppCallback implements OpenAppAction {
        private String targetPath, url;
        private Bundle extras;
        /**
         * Held weakly because the singleton keeps the callback. If the activity has been
         * collected, get() returns null and JumpUtils.open skips its URL intent step.
         */
        private WeakReference<Activity> activityRef;

        public OpenAppCallback setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public OpenAppCallback setActivity(Activity activity) {
            activityRef = new WeakReference<>(activity);
            return this;
        }

        public OpenAppCallback setUrl(String url) {
            this.url = url;
            return this;
        }

        public OpenAppCallback setExtras(Bundle bundle) {
            extras = bundle;
            return this;
        }

        /**
         * All handling is posted to the main looper because it touches the dialog and starts
         * activities.
         */
        @Override
        public void onStatus(final int status, String message) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Status 1 shows the loading dialog and every other status hides it; for
                    // example, status 3 hides the dialog and then falls back to JumpUtils. Either
                    // call happens only when the current activity is a BaseActivity.
                    if (status == 1) {
                        if (AppGlobals.getCurrentActivity() instanceof BaseActivity) {
                            ((BaseActivity) AppGlobals.getCurrentActivity()).showLoadingDialog();
                        }
                    } else {
                        if (AppGlobals.getCurrentActivity() instanceof BaseActivity) {
                            ((BaseActivity) AppGlobals.getCurrentActivity()).dismissLoadingDialog();
                        }
                    }

                    // Statuses 3, 4, 2 and -1100 take the same fallback, and any other value
                    // besides 0 and 1 only hides the dialog.
                    if (status == 3) {
                            JumpUtils.open(activityRef.get(), targetPath, url, extras);
                    } else if (status == 4) {
                        JumpUtils.open(activityRef.get(), targetPath, url, extras);

                    } else if (status == 2) {
                        JumpUtils.open(activityRef.get(), targetPath, url, extras);


                    } else if (status == 0) {
                        // register ignores repeats, so a second status 0 keeps the first listener.
                        KeplerLifecycleManager.getInstance().register(KeplerBackActivity.class.getName(), lifecycleListener);
                    } else if (status == -1100) {
                        JumpUtils.open(activityRef.get(), targetPath, url, extras);
                            
                    }

                }               
            });
       

        }
    }

    /**
     * Ignores its activity and stage arguments; each call tracks one event_click event.
     */
    private ActivityLifecyle lifecycleListener = new ActivityLifecyle() {

        @Override
        public void onStageChanged(Activity activity, Bundle stage) {

            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put("e_name", "京东返回贝省按钮_点击");
            EventTracker.getInstance().trackEvent("event_click", eventValue);
          
         
         
        }
    };


    /**
     * Uses the same lazy holder as KeplerLifecycleManager, and the constructor binds the Handler
     * to the main looper there.
     */
    private static class SingletonHolder {
        private static KeplerOpener INSTANCE = new KeplerOpener();
    }

}
