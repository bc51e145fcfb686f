package com.valsaro.beishop.bdbase;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens a target: a route, an action or a web link.
 */
public class RouterHelper {

    public static boolean open(Context context, String target) {
        return RouterUtils.routeUrl(context, target, null);
    }

    public static boolean openWithBundle(Context context, String target, Bundle bundle) {
        return RouterUtils.routeUrl(context, target, bundle);
    }
}
