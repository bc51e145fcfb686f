/*
 * Keeps one replaceable router and forwards route calls to it; with no router set, route does
 * nothing.
 */
package com.minebex.android.hbautumn.utils;

import android.content.Context;

public final class RouterHolder {

    private RouterHolder() {
    }

    private static IAutumnRouter router;

    public static void setRouter(IAutumnRouter router) {
        RouterHolder.router = router;
    }

    public static void route(Context context, String url) {
        if (router != null) {
            router.route(context, url);
        }
    }


}
