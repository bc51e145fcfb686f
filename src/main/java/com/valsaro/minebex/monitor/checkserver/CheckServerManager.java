/*
 * Tracks whether the backend is usable and moves the user to a maintenance screen while it is not.
 * checkServerAsync runs one status query. Status 0 clears the shared serverAvailable flag and, on
 * the UI thread, starts CheckServerService and replaces the task with either a web page at the
 * returned url or CheckServerActivity. Any other numeric status while the flag is false posts
 * ServerRecoverEvent and sets the flag again. checkActivity re-applies the redirect for activities
 * shown while the flag stays false.
 */
package com.valsaro.minebex.monitor.checkserver;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.HBDialog;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.activity.CheckServerActivity;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.core.TaskExecutor;
import com.valsaro.minebex.event.ServerRecoverEvent;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.ServiceStarter;
import com.valsaro.minebex.utils.JsonUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 服务器不可用时的处理
 */

public class CheckServerManager {

    /**
     * Starts true so nothing redirects before a failed check; CheckServerService also sets it back
     * to true when it sees recovery.
     */
    private static boolean serverAvailable = true;
    /**
     * Overwritten by every parsed response, even one without a numeric status, and reused by later
     * redirects from checkActivity.
     */
    private static String redirectUrl = "";

    /**
     * 查询服务器状态
     */
    private static void fetchServerStatus() {
        try {
            StringRequest request = new StringRequest(HBConfigManager.getInstance().getCheckServerUrl());
            String responseStr = request.execute();
            HashMap<String, String> statusMap = (HashMap<String, String>) JsonUtils.fromJson(responseStr,
                    new TypeToken<HashMap<String, String>>() {
                    }.getType());
            if (statusMap != null) {
                String statusStr = statusMap.get("status");
                redirectUrl = statusMap.get("url");
                if (TextUtils.isDigitsOnly(statusStr)) {
                    int status = Integer.parseInt(statusStr);
                    if (status == 0) {
                        setServerAvailable(false);
                        final Activity activity = AppGlobals.getCurrentActivity();
                        if (activity != null) {
                            // Posted to the UI thread because this method runs through
                            // TaskExecutor and the redirect launches components from the current
                            // activity; with no current activity nothing is redirected.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    redirectToCheckServer();
                                }
                            });
                        }
                    } else if (!serverAvailable) {
                        // 服务器已恢复
                        EventBus.getDefault().post(new ServerRecoverEvent());
                        // The event goes out before the flag is set, so subscribers handling it
                        // still read the server as unavailable.
                        setServerAvailable(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动检查服务并跳转到服务器不可用页面
     */
    private static void redirectToCheckServer() {
        final Activity activity = AppGlobals.getCurrentActivity();
        if (activity != null) {
            // 如果后台已经挂掉，则直接在请求后启动检查服务
            ServiceStarter.startService(activity, new Intent(activity, CheckServerService.class));
            // The web route is taken only with a non-empty url and strict mode on. Both branches
            // request NEW_TASK | CLEAR_TASK, which for the native activity clears the current task
            // so Back cannot return to a screen that needs the server.
            if (!TextUtils.isEmpty(redirectUrl) && MinebexConfig.enableStrictMode) {
                Bundle bundle = new Bundle();
                bundle.putString("url", redirectUrl);
                HBRouter.open(activity, Uri.parse("minebex://bb/base/webview_checkserver"), bundle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                Intent intent = new Intent(activity, CheckServerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Sends fetchServerStatus through TaskExecutor because its status request is made
     * synchronously inside it.
     */
    public static void checkServerAsync() {
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                fetchServerStatus();
            }
        });
    }

    /**
     * Not cancelable, so only the confirm button, whose click goes to listener, closes it.
     */
    public static void showRecoverDialog(Context context, DialogInterface.OnClickListener listener) {
        new HBDialog.DialogBuilder(context)
                .setCancelable(false)
                .setTitle(R.string.dialog_title_default)
                .setMessage(R.string.check_server_recover_hint)
                .setPositiveButton(R.string.dialog_btn_sure,
                        listener)
                .show();
    }

    public synchronized static void setServerAvailable(boolean available) {
        serverAvailable = available;
    }

    public static void checkActivity(Activity activity) {
        try {
            // Returns early while the server is available. Otherwise it builds a new instance of
            // the configured class only to test the activity's type, so neither maintenance screen
            // redirects to itself. If that class cannot be found or instantiated, the exception is
            // logged and no redirect happens.
            if (!serverAvailable && !(activity instanceof CheckServerActivity) &&
                    !activity.getClass().isInstance(Class.forName(MinebexConfig.checkServerActivity).newInstance())) {
                redirectToCheckServer();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
