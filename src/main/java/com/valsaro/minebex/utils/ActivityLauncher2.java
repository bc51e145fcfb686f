package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;

/**
 * Starts screens. From a context that is no Activity the intent gets FLAG_ACTIVITY_NEW_TASK, as
 * Android requires; an intent no installed app handles is logged and dropped instead of crashing.
 * Results come back to the activity or fragment that started the screen.
 */
public class ActivityLauncher2 {

    private static final String TAG = "ActivityLauncher2";

    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.w(TAG, "no activity for " + intent);
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        if (activity == null || intent == null) {
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtils.w(TAG, "no activity for " + intent);
        }
    }

    /** A context that is no Activity cannot take a result: the screen is only started. */
    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            startActivityForResult((Activity) context, intent, requestCode);
        } else {
            startActivity(context, intent);
        }
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        if (fragment == null || intent == null) {
            return;
        }
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtils.w(TAG, "no activity for " + intent);
        }
    }

    /** Finishes context when it is an Activity. */
    public static void finishActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * An intent for the app's main screen, the activity of the "bd/mart/home" route, brought to
     * the front of its task. Without that route the app's launch intent is used.
     */
    public static Intent getMainIntent(Context context) {
        Intent intent = getRouteIntent(context, "bd/mart/home");
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                intent = new Intent();
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /** An intent for the app's launch screen, which hands its extras on to the screen they name. */
    public static Intent getRouterIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent != null ? intent : getMainIntent(context);
    }

    /** An intent for the route's screen, or null when no screen is mapped to it. */
    private static Intent getRouteIntent(Context context, String route) {
        Class<?> target = com.minebex.android.hbrouter.HBRouter.getActivityName(route);
        return target != null ? new Intent(context, target) : null;
    }

    /** An intent for the one-to-one chat screen; its "param" extra names the other user. */
    public static Intent getC2CChatIntent(Context context) {
        return getRouteIntent(context, "bb/im/chat");
    }

    /** Opens the one-to-one chat with the user params names. */
    public static void startC2CChat(Context context, C2CIMParams params) {
        Intent intent = getC2CChatIntent(context);
        if (intent == null) {
            return;
        }
        intent.putExtra("param", params);
        startActivity(context, intent);
    }

    /**
     * Opens the chat with uid, with the order orderId (created at gmtCreate, its picture img,
     * status, item count num and total fee) attached as the order card; direct 0 means the
     * current user is the buyer.
     */
    public static void startOrderChat(Context context, String uid, String nick, String avatar, String orderId,
                                      String gmtCreate, String img, String status, int num, int totalFee, int direct) {
        Intent intent = getC2CChatIntent(context);
        if (intent == null) {
            return;
        }
        C2CIMParams params = new C2CIMParams();
        params.setmUid(uid);
        params.setmNick(nick);
        params.setmAvater(avatar);
        C2COrder order = new C2COrder();
        order.setmOrderId(orderId);
        order.setmOrderGmt(gmtCreate);
        order.setmImg(img);
        order.setmStatus(status);
        order.setmNum(String.valueOf(num));
        order.setmTotalFee(totalFee);
        order.setmDirect(direct);
        intent.putExtra("param", params);
        // The chat screen reads the order card from its "orderDetail" extra.
        intent.putExtra("orderDetail", order);
        startActivity(context, intent);
    }

    /** True when a screen that needs a signed-in user should close, as nobody is signed in. */
    public static boolean shouldFinish(Context context) {
        return !AccountManager.isLogin();
    }

    /** An intent for the customer service screen. */
    public static Intent getButlerIntent(Context context) {
        return getRouteIntent(context, "bb/base/customer");
    }

    /** An intent for the live room screen, or the main screen when no live room is mapped. */
    public static Intent getLiveIntent(Context context) {
        Intent intent = getRouteIntent(context, "bd/live/player");
        return intent != null ? intent : getMainIntent(context);
    }
}
