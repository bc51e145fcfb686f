/*
 * Turns an exception from a network call into user feedback. handleException rethrows it to sort
 * it by type, then either shows a toast or, for account errors, logs out and shows a login prompt
 * dialog. Context lookup, logout and opening the login page go through the replaceable static
 * Config, whose default uses the current activity and the app router. The static dialog field lets
 * a new prompt dismiss any earlier one.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.JsonParseException;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.net.ApiError;
import com.valsaro.minebex.netlibrary.ErrorTipException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * @Discription 处理网络请求等其他的异常
 */
public class HandlerExceptionUtils {
    public static Config config;
    private static AlertDialog dialog;

    static {
        // The default getContext can return null when no activity is current, so openLoginPage
        // checks for null before building the intent.
        config = new Config() {

            @Override
            public Context getContext() {
                return AppGlobals.getCurrentActivity();
            }

            @Override
            public void logout() {
                MineBexActionManager.performAction("beibeiaction://minebex/logout");
            }

            @Override
            public void openLoginPage() {
                final Context c = getContext();
                if (c == null) {
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(c, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://login"));
                ActivityLauncher.startActivity(c, intent);
            }
        };
    }

    /**
     * Replaces the config for all later calls. This includes the click handler of a dialog already
     * on screen, since that handler reads the static field.
     */
    public static void setConfig(Config c) {
        config = c;
    }

    public static void handleException(Exception e) {
        int msg;
        try {
            // Rethrowing lets the catch clauses pick the handler by type. Their order matters,
            // because the final Exception clause catches anything not matched above it.
            throw e;
        } catch (UnknownHostException ex) {
            msg = R.string.error_no_net;
        } catch (SocketTimeoutException | ConnectTimeoutException ste) {
            msg = R.string.error_timeout;
        } catch (JsonParseException je) {
            // In debug mode the raw parse message is appended to the toast instead of showing the
            // generic text.
            if (LogUtils.debugMode) {
                String s = AppGlobals.getApplication().getResources().getText(R.string.error_json).toString();
                ToastUtils.show(String.format("%s%s", s, je.getMessage()));
                return;
            } else {
                msg = R.string.error_json_parse_exception;
            }
        } catch (NullPointerException ne) {
            msg = R.string.error_json;
        } catch (ErrorTipException ete) {
            // just toast
            ToastUtils.show(ete.getMessage());
            return;
        } catch (ApiError api) {
            // Error codes "2" and "100" both take the account path. logout runs first even when
            // there is no context for the dialog; in that case only a toast with the same message
            // appears.
            if (TextUtils.equals("2", api.err_code) || TextUtils.equals("100", api.err_code)) {
                // 账号失效
                config.logout();
                Context c = config.getContext();
                if (c != null) {
                    // An earlier prompt is dismissed so that only the newest one is on screen.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = new AlertDialog.Builder(c).setCancelable(false).setTitle("提示")
                            .setMessage(R.string.error_account)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    config.openLoginPage();
                                    dialog = null;
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    dialog = null;
                                }
                            }).show();
                    // Clears the field on any dismissal, including a programmatic dismiss caused
                    // by a later account error.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            dialog = null;
                        }
                    });
                    return;
                }
                msg = R.string.error_account;


            } else {
                // The server's err_msg takes priority over the exception message. The generic
                // string is shown only when both are empty.
                if (!TextUtils.isEmpty(api.err_msg)) {
                    ToastUtils.show(api.err_msg);
                    return;
                } else if (!TextUtils.isEmpty(api.message)) {
                    ToastUtils.show(api.message);
                    return;
                }
                msg = R.string.error_common;
            }
        } catch (Exception e1) {
            String msge;
            if (!TextUtils.isEmpty((msge = e1.getMessage()))) {

                // Messages containing "Socket closed" or "Canceled" are dropped silently, so
                // cancelled or closed requests show no toast.
                if (msge.contains("Socket closed") || msge.contains("Canceled")) {
                    return;
                }
            }

            msg = R.string.error_unknown;

        }

        ToastUtils.show(msg);
    }

    public interface Config {
        Context getContext();

        void logout();

        void openLoginPage();
    }
}
