/*
 * Tells the user why a permission is needed. It either shows a dialog that can open the system
 * settings or shows a plain toast. The two shorter dialog overloads forward to the four-argument
 * one with finishOnCancel false and a null callback as defaults.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.minebex.android.hbview.dialog.DialogBuilder;

/**
 * 权限帮助类
 */
public class PermissionsHelper {

    /**
     * @desc 显示权限对话框，不finish当前页面
     * @param activity 触发event的activity
     * @param permissionMsgResId 提示语resid
     */
    public static void showPermissionDialog(final Activity activity, @StringRes int permissionMsgResId) {
        showPermissionDialog(activity, permissionMsgResId, false);
    }

    /**
     * @desc 显示权限对话框
     * @param finishOnCancel 取消时是否finish当前页面
     */
    public static void showPermissionDialog(final Activity activity, @StringRes int permissionMsgResId, final boolean finishOnCancel) {
        showPermissionDialog(activity, permissionMsgResId, finishOnCancel, null);
    }

    public static void showPermissionDialog(final Activity activity, @StringRes int permissionMsgResId,
                                            final boolean finishOnCancel, final NegativeCallBack callBack) {
        // A null activity shows nothing and calls no callback.
        if (activity == null) {
            return;
        }
        DialogBuilder.Builder builder = new DialogBuilder.Builder(activity);
        // Not cancelable, so the dialog closes only through one of its two buttons, and each
        // button notifies the callback when one is given.
        builder.setTitle("权限申请")
                .setCancelable(false)
                .setMessage(permissionMsgResId)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        // This settings action opens the system list of installed apps rather than
                        // this app's own detail page.
                        activity.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                        if (callBack != null) {
                            callBack.onGoToSettings();
                        }

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity is finished before onCancel runs, so the callback sees an activity
                // that is already finishing.
                if (finishOnCancel) {
                    activity.finish();
                }
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        }).show();
    }

    /**
     * A short toast telling why the permission is needed, for screens that ask again later
     * instead of sending the user to the settings. A null activity shows nothing.
     */
    public static void showPermissionTip(final Activity activity, @StringRes int permissionMsgResId) {
        if (activity == null) {
            return;
        }
        // The text is resolved from the resource ID first and shown through DToast.
        com.dovar.dtoast.DToast.showToast(activity, activity.getString(permissionMsgResId));
    }

    public interface NegativeCallBack {
        void onGoToSettings();
        void onCancel();
    }
}
