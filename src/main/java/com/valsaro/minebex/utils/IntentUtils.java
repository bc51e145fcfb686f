package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.bdbase.BdUtils;

/**
 * Opens screens found by their routes: the product detail and the buyer's order detail.
 */
public class IntentUtils {

    /** Opens the detail of the product with this item id. */
    public static void openProductDetail(Context context, String iid) {
        HBRouter.open(context, BdUtils.buildSchemeUrl("bd/product/detail") + "?iid=" + iid);
    }

    /**
     * An intent for the buyer's order detail; the caller adds the "oid" extra. Without a screen
     * for the route the intent names none, and starting it is dropped (see ActivityLauncher2).
     */
    public static Intent getOrderDetailIntent(Context context) {
        Class<?> target = HBRouter.getActivityName(BdUtils.buildSchemeUrl("bb/trade/order_detail"));
        return target != null ? new Intent(context, target) : new Intent();
    }
}
