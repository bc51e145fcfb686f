package com.valsaro.beishop.mine;

import com.minebex.android.hbrouter.HBRouter;

/**
 * Route helpers of the mine pages.
 */
public final class MineRouterUtils {

    private MineRouterUtils() {
    }

    /**
     * Makes a full route link of the app's scheme from a route path such as "bd/coupon/list".
     */
    public static String buildUrl(String path) {
        return HBRouter.URL_SCHEME + "://" + path;
    }
}
