/*
 * Opens an in-app route described by a JSON response: route parses the action string out of the
 * JSON, and openRoute dispatches it to HBRouter or to the web view activity. A missing context,
 * empty JSON, an unparsable payload or an empty action all end with nothing opened.
 */
package com.valsaro.minebex.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.analyse.ErrorTracker;
import com.valsaro.minebex.utils.JsonUtils;

public final class UniRouterHelper {

    public static final String ACTION_KEY = "uni_router_action";

    public static final String TAG = "RouterNetInterceptor";

    private UniRouterHelper() {
    }

    public static void route(Context context, String json) {
        if (context == null || TextUtils.isEmpty(json)) {
            return;
        }

        String action = parseAction(json);

        openRoute(context, action);
    }

    private static String parseAction(String json) {
        String actionJson = "";
        try {
            UniActionModel uniActionModel = JsonUtils.fromJson(json, UniActionModel.class);
            if (uniActionModel == null || TextUtils.isEmpty(uniActionModel.mUniRouterAction)) {
                return actionJson;
            }
            actionJson = uniActionModel.mUniRouterAction;
        } catch (Exception e) {
            ErrorTracker.getInstance().report(TAG, "getActionJson(String response) method ; e:" + e.toString());
            e.printStackTrace();
            actionJson = "";
        } finally {
            // Returning from finally makes the method yield actionJson in every case, so parse
            // errors are reported to ErrorTracker and never reach the caller.
            return actionJson;
        }
    }

    private static void openRoute(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("beibeiaction://")) {
            HBRouter.open(context, url);
        } else {
            boolean find = false;
            // A URL that starts with no configured scheme prefix is treated as a bare path and
            // gets the router scheme prepended.
            for (int i = 0; i < MinebexConfig.schemePrefixes.length; i++) {
                if (url.startsWith(MinebexConfig.schemePrefixes[i])) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                url = HBRouter.URL_SCHEME + "://" + url;
            }
            // A URL that starts with http at this point opens in the router's web view activity,
            // passed as the url extra.
            if (url.startsWith("http")) {
                // 跳转到Web
                Intent intent = new Intent();
                intent.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/webview"));
                intent.putExtra("url", url);
                // NEW_TASK is needed when the context is not an Activity, for example an
                // Application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                HBRouter.open(context, url);
            }
        }
    }

}
