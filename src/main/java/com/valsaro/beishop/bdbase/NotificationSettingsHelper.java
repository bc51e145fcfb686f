/*
 * Opens the system screen where the user can change this app's notifications. The intent is chosen
 * by API level and started for result with REQUEST_CODE_NOTIFICATION_SETTINGS, so the caller can
 * recheck isNotificationEnabled when it returns. API 26 and up uses EXTRA_APP_PACKAGE, API 21–25
 * passes "app_package" and "app_uid" extras, and older versions open the app details page. If the
 * notification screen is missing, the first two cases fall back to the details page, which itself
 * fails silently. Fragment callers receive the result in the fragment, and activity callers in the
 * activity.
 */
package com.valsaro.beishop.bdbase;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.valsaro.minebex.AppGlobals;

/**
 * 通知设置跳转工具类
 * <p>
 * 根据不同 Android 版本跳转到相应的通知设置页面
 */
public final class NotificationSettingsHelper {

    private NotificationSettingsHelper() {
    }

    /**
     * Passed to every startActivityForResult in this class; callers compare against it in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_NOTIFICATION_SETTINGS = 1001;


    /**
     * 检查通知是否已开启
     */
    public static boolean isNotificationEnabled(Context context) {
        // Reads the current state on each call, so it can be called again after the user returns
        // from settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 跳转到通知设置页面（带回调）- Fragment 方式
     */
    public static void openNotificationSettings(Fragment fragment) {
        openSettings(fragment, null);
    }

    /**
     * 跳转到通知设置页面（带回调）- Activity 方式
     */
    public static void openNotificationSettings(Activity activity) {
        openSettings(null, activity);
    }

    /**
     * When both arguments are non-null the fragment is used; when both are null, nothing is
     * started.
     */
    private static void openSettings(Fragment fragment, Activity activity) {
        // Android 8.0 (API 26) 及以上：使用应用通知设置（EXTRA_APP_PACKAGE）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            openChannelSettings(fragment, activity);
        }
        // Android 5.0 (API 21) 到 7.1 (API 25)：使用应用通知设置
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            openLegacySettings(fragment, activity);
        }
        // Android 5.0 以下：使用应用详情页
        else {
            openAppDetailsSettings(fragment, activity);
        }
    }

    /**
     * Android 8.0 及以上：跳转到应用通知设置
     */
    private static void openChannelSettings(Fragment fragment, Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package name comes from the application rather than the passed activity, so both
        // caller types open the same app's page.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, AppGlobals.getApplication().getPackageName());

        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_SETTINGS);
            } else if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_SETTINGS);
            }
        } catch (ActivityNotFoundException e) {
            // 如果通知设置不可用，降级到应用详情页
            openAppDetailsSettings(fragment, activity);
        }
    }

    /**
     * Android 5.0 到 7.1：跳转到应用通知设置
     */
    private static void openLegacySettings(Fragment fragment, Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // Below API 26 the package and uid are passed under plain string keys instead of
        // EXTRA_APP_PACKAGE.
        intent.putExtra("app_package", AppGlobals.getApplication().getPackageName());
        intent.putExtra("app_uid", AppGlobals.getApplication().getApplicationInfo().uid);

        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_SETTINGS);
            } else if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_SETTINGS);
            }
        } catch (ActivityNotFoundException e) {
            // 如果通知设置不可用，降级到应用详情页
            openAppDetailsSettings(fragment, activity);
        }
    }

    /**
     * 低版本：跳转到应用详情页
     */
    private static void openAppDetailsSettings(Fragment fragment, Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:<name>" Uri selects which app's details page is shown.
        intent.setData(Uri.fromParts("package", AppGlobals.getApplication().getPackageName(), null));

        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_SETTINGS);
            } else if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_SETTINGS);
            }
        } catch (ActivityNotFoundException e) {
            // 无法跳转，不做处理
        }
    }
}
