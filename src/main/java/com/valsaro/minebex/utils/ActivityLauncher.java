package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's common screens: the in-app browser and the login screen, named by class so
 * this helper needs none of their code, and any given intent (see ActivityLauncher2).
 */
public class ActivityLauncher {

    private static final String WEB_VIEW_ACTIVITY = "com.valsaro.minebex.compat.WebViewActivity";
    private static final String LOGIN_ACTIVITY = "com.valsaro.beishop.mine.account.activity.LoginActivity";
    private static final String DISPLAY_IMAGE_ACTIVITY = "com.valsaro.minebex.compat.image.DisplayImageActivity";

    /** An intent for the in-app browser; the caller adds the "url" extra. */
    public static Intent getWebViewIntent(Context context) {
        return new Intent().setClassName(context, WEB_VIEW_ACTIVITY);
    }

    /** An intent for the image preview; the caller adds the "images" list and the "index" to open. */
    public static Intent getImagePreviewIntent(Context context) {
        return new Intent().setClassName(context, DISPLAY_IMAGE_ACTIVITY);
    }

    public static Intent getLoginIntent(Context context) {
        return new Intent().setClassName(context, LOGIN_ACTIVITY);
    }

    /** Opens the login screen. */
    public static void startLogin(Context context) {
        if (context != null) {
            ActivityLauncher2.startActivity(context, getLoginIntent(context));
        }
    }

    /** Opens the login screen of intent. */
    public static void startLoginActivity(Activity activity, Intent intent) {
        ActivityLauncher2.startActivity(activity, intent);
    }

    public static void startActivity(Context context, Intent intent) {
        ActivityLauncher2.startActivity(context, intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        ActivityLauncher2.startActivityForResult(activity, intent, requestCode);
    }

    /** Opens the moment (c2c post) of this id. */
    public static void startMomentDetail(Activity activity, String momentId) {
        Intent intent = UriHelper.parseUriIntent("minebex://c2c_item_detail");
        intent.putExtra("momentId", momentId);
        ActivityLauncher2.startActivity(activity, intent);
    }
}
