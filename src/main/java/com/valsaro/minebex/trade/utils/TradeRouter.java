/*
 * Opens screens or builds explicit Intents by resolving route strings to activity classes through
 * HBRouter. Most routes join HBRouter.URL_SCHEME with a fixed path. The product, home and order
 * list routes instead join the literal "minebex" scheme with a path from MinebexConfig. Intent
 * factories only set the target class, and callers start them; imChatIntent also adds its params
 * extra and a flag. The wego and product-page methods launch directly.
 */
package com.valsaro.minebex.trade.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.utils.ActivityLauncher2;

public class TradeRouter {

    /**
     * Lets HBRouter open the route itself, with no extras.
     */
    public static void openWego(Activity activity) {
        HBRouter.open(activity, "minebex://bb/c2c/wego");
    }

    /**
     * Tab index 0 is the default tab.
     */
    public static void openWegoDefaultTab(Activity activity){
        openWegoTab(activity,0);
    }

    /**
     * Resolves the activity class for the same wego route and starts it through ActivityLauncher2,
     * so the tab index can be passed as an int "tab" extra.
     */
    public static void openWegoTab(Activity activity, int tabIndex){
        Intent intent = new Intent();
        intent.setClass(activity, HBRouter.getActivityName("minebex://bb/c2c/wego"));
        intent.putExtra("tab",tabIndex);
        ActivityLauncher2.startActivity(activity,intent);
    }

    public static void openPintuanItem(Activity activity, int iid, String pintuanType) {

        // iid is sent as a decimal string under "iid" next to "pintuan_type" in the bundle handed
        // to HBRouter.
        Bundle bundle = new Bundle();
        bundle.putString("iid", Integer.toString(iid));
        bundle.putString("pintuan_type", pintuanType);

        // The product page path comes from MinebexConfig under the fixed "minebex" scheme rather
        // than HBRouter.URL_SCHEME.
        HBRouter.open(activity, "minebex://" + MinebexConfig.productUrl, bundle);
    }

    /**
     * Like the factories below, it only sets the class resolved from the route; extras are left to
     * the caller.
     */
    public static Intent imageCheckIntent(Context context) {
        Intent intent = new Intent();
        Class mImageCheckActivityClass = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/image_check");
        intent.setClass(context, mImageCheckActivityClass);
        return intent;
    }

    public static Intent loginIntent(Context context) {
        Intent intent = new Intent();
        Class mLoginActivityClass = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bd/user/login");
        intent.setClass(context, mLoginActivityClass);
        return intent;
    }

    public static Intent myFavorIntent(Context context) {
        Intent intent = new Intent();
        Class myFavorIntentCls = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/user/my_favor");
        intent.setClass(context, myFavorIntentCls);
        return intent;
    }

    public static Intent messageIntent(Context context) {
        Intent intent = new Intent();
        Class messageClass = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/c2c/message");
        intent.setClass(context, messageClass);
        return intent;
    }

    /**
     * C2CIMParams is stored under "param", so the chat screen must read it back under that key.
     */
    public static Intent imChatIntent(Context context, C2CIMParams param) {
        Intent intent = new Intent();
        Class imClass = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/im/chat");
        intent.setClass(context, imClass);
        intent.putExtra("param", param);
        // setFlags replaces all flags with CLEAR_TOP: if the chat activity is already in the task,
        // the activities above it are cleared rather than another chat being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent webviewIntent(Context context) {
        Intent intent = new Intent();
        Class webviewActivityClass = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/webview");
        intent.setClass(context, webviewActivityClass);
        return intent;
    }

    public static Intent deleteDisplayImageIntent(Context context) {
        Intent intent = new Intent();
        Class deleteDisplayImageActivityClass = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/delete_display_image");
        intent.setClass(context, deleteDisplayImageActivityClass);
        return intent;
    }

    public static Intent displayImageIntent(Context context) {
        Intent intent = new Intent();
        Class displayImageActivityClass = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/other/display_image");
        intent.setClass(context, displayImageActivityClass);
        return intent;
    }

    /**
     * Returns an Intent targeting the home route from MinebexConfig.
     */
    public static Intent homeIntent(Context context) {
        Intent imageListIntent = new Intent();
        // Home and order list paths come from MinebexConfig with the fixed "minebex" scheme.
        Class imageListActivityClass = HBRouter.getActivityName("minebex://" + MinebexConfig.homeUrl);
        imageListIntent.setClass(context, imageListActivityClass);
        return imageListIntent;
    }

    public static Intent orderListIntent(Context context) {
        Intent imageListIntent = new Intent();
        Class imageListActivityClass = HBRouter.getActivityName("minebex://" + MinebexConfig.orderListUrl);
        imageListIntent.setClass(context, imageListActivityClass);
        return imageListIntent;
    }

    /**
     * Intent for the trade pay route; as with the other factories, the caller supplies any payment
     * data as extras.
     */
    public static Intent payIntent(Context context) {
        Intent payIntent = new Intent();
        Class payActivityCls = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/trade/pay");
        payIntent.setClass(context, payActivityCls);
        return payIntent;
    }

    public static Intent martshowDetailIntent(Context context) {
        Intent intent = new Intent();
        Class activity = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/martshow/martshow_detail");
        intent.setClass(context, activity);
        return intent;
    }

    /**
     * Intent for the bind-phone route, with no extras set.
     */
    public static Intent bindPhoneIntent(Context context) {
        Intent bindPhoneIntent = new Intent();
        Class bindPhoneActivityCls = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/bind_phone");
        bindPhoneIntent.setClass(context, bindPhoneActivityCls);

        return bindPhoneIntent;
    }
}
