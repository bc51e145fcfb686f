package com.valsaro.minebex.weex.dev;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.android.hbrouter.HBRouter;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.LogUtils;

/**
 * Debug tools for Weex pages served by a dev server. A floating "Weex" button (on every screen
 * while shown) opens the QR scanner; a scanned dev-server url either connects the remote
 * debugger (_wx_devtool) or opens the bundle it names (_wx_tpl).
 */
public class WeexDevServerTool {

    /** Preferences file of the Weex debug switches. */
    public static final String WEEX_DEV_SERVER_SP_NAME = "weex_dev_server";

    private static final String PARAM_DEVTOOL = "_wx_devtool";
    private static final String PARAM_TPL = "_wx_tpl";
    private static final String WEEX_ROUTER = "minebex://bb/base/weex";
    private static final Object BUTTON_TAG = "weex_dev_debug_button";

    private static volatile String qrRouter;
    private static Application.ActivityLifecycleCallbacks debugViewCallbacks;
    private static Activity resumedActivity;

    /** The router the debug button opens to scan a dev-server QR code. */
    public static void setQRRouter(String router) {
        qrRouter = router;
    }

    public static boolean isWeexDevServerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return LogUtils.debugMode && uri.isHierarchical()
                && (!TextUtils.isEmpty(uri.getQueryParameter(PARAM_DEVTOOL)) || !TextUtils.isEmpty(uri.getQueryParameter(PARAM_TPL)));
    }

    /** Connects the remote debugger, or opens the bundle, that a scanned dev-server url names. */
    public static void weexDevToolStart(String url, Activity activity) {
        if (!isWeexDevServerUrl(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String devtool = uri.getQueryParameter(PARAM_DEVTOOL);
        if (!TextUtils.isEmpty(devtool)) {
            WXEnvironment.sRemoteDebugProxyUrl = devtool;
            WXEnvironment.sRemoteDebugMode = true;
            WXEnvironment.sDebugServerConnectable = true;
            WXSDKEngine.reload();
            if (activity != null) {
                Toast.makeText(activity, "Weex devtool: " + devtool, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String tpl = uri.getQueryParameter(PARAM_TPL);
        if (activity != null && !TextUtils.isEmpty(tpl)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", tpl);
            HBRouter.open(activity, WEEX_ROUTER, bundle);
        }
    }

    /** Shows the floating debug button on every screen until hidden. */
    public static synchronized void showWeexDebugView() {
        if (debugViewCallbacks != null) {
            return;
        }
        Application application = AppGlobals.getApplication();
        if (application == null) {
            return;
        }
        debugViewCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
                addButton(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        application.registerActivityLifecycleCallbacks(debugViewCallbacks);
    }

    /** Removes the floating debug button. */
    public static synchronized void hideWeexDebugView() {
        Application application = AppGlobals.getApplication();
        if (debugViewCallbacks != null && application != null) {
            application.unregisterActivityLifecycleCallbacks(debugViewCallbacks);
        }
        debugViewCallbacks = null;
        if (resumedActivity != null) {
            removeButton(resumedActivity);
        }
    }

    private static void addButton(final Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.findViewWithTag(BUTTON_TAG) != null) {
            return;
        }
        TextView button = new TextView(activity);
        button.setTag(BUTTON_TAG);
        button.setText("Weex");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xCC1E88E5);
        int padding = Math.round(8 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(qrRouter)) {
                    HBRouter.open(activity, qrRouter);
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        decor.addView(button, params);
    }

    private static void removeButton(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View button = decor.findViewWithTag(BUTTON_TAG);
        if (button != null) {
            decor.removeView(button);
        }
    }
}
