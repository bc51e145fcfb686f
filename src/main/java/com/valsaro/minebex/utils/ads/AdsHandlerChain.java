package com.valsaro.minebex.utils.ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.log.Logger;
import com.valsaro.minebex.ad.Ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens what an ad (a banner, a link, a button) points at: a target the router knows opens its
 * screen; any other target goes to the AdsHandler registered for its scheme ("http" covers
 * "https" too).
 */
public class AdsHandlerChain {

    private static final String TAG = "AdsHandlerChain";
    private static final Map<String, Class<? extends AdsHandler>> HANDLERS = new HashMap<>();

    public static synchronized void register(String scheme, Class<? extends AdsHandler> handler) {
        HANDLERS.put(scheme, handler);
    }

    private static synchronized Class<? extends AdsHandler> handlerFor(String scheme) {
        Class<? extends AdsHandler> handler = HANDLERS.get(scheme);
        if (handler == null && "https".equals(scheme)) {
            handler = HANDLERS.get("http");
        }
        return handler;
    }

    /** Opens the ad's target; false when there is no ad, no target, or nothing can open it. */
    public static boolean handleAds(Ads ads, Context context) {
        if (ads == null || context == null || TextUtils.isEmpty(ads.target)) {
            return false;
        }
        String target = ads.target.trim();
        try {
            if (HBRouter.open(context, target)) {
                return true;
            }
            Class<? extends AdsHandler> handler = handlerFor(Uri.parse(target).getScheme());
            if (handler == null) {
                Logger.get(TAG).warn("no handler for " + target);
                return false;
            }
            handler.newInstance().handle(ads, context);
            return true;
        } catch (Exception e) {
            Logger.get(TAG).error("open " + target + " failed", e);
            return false;
        }
    }

    /**
     * An ad made from an app link (minebex://...): the link is its target, and its "title" and
     * "desc" query values its title and description.
     */
    public static Ads parseAds(Uri uri) {
        Ads ads = new Ads();
        ads.target = uri.toString();
        if (uri.isHierarchical()) {
            ads.title = uri.getQueryParameter("title");
            ads.desc = uri.getQueryParameter("desc");
        }
        return ads;
    }
}
