/*
 * Declares the callbacks a product-detail adapter implements for loading state, refresh and
 * delivery of loaded detail data. The default trackPurchaseEvent builds a flat string map and
 * sends it through the EventTracker singleton, and showConfirmGoTaoBaoDialog creates the
 * confirmation dialog for a detail activity and hands it to that activity to show.
 */
package com.valsaro.beishop.fanli.interfaces;

import android.text.TextUtils;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.beishop.bdbase.dialog.ConfirmGoTaoBaoDialog;
import com.valsaro.beishop.fanli.activity.detail.PdtFanliDetailActivity;
import com.valsaro.beishop.fanli.bean.ProductDetailTem;

import java.util.HashMap;
import java.util.Map;

public interface IProductDetailAdapter {

    boolean isLoading();

    void onRefresh();

    void onDetailLoaded(ProductDetailTem.ProductDetailTemData detailData);

    default void onItemEvent(String event, String extra){

    }

    default void trackPurchaseEvent(String router, String itemId, String platform, String utmSource, String cid) {
        Map<String, String> map = new HashMap<>();
        map.put("router", router);
        map.put("item_id", itemId);
        map.put("platform", platform);
        // The two attribution keys go in as a pair: if either utmSource or cid is null or empty,
        // neither is added, so the event carries only router, item_id and platform.
        if (!TextUtils.isEmpty(utmSource) && !TextUtils.isEmpty(cid)) {
            map.put("utm_source", utmSource);
            map.put("cid", cid);
        }
        EventTracker.getInstance().trackEvent("购买", map);
    }

    default void showConfirmGoTaoBaoDialog(PdtFanliDetailActivity activity) {
        ConfirmGoTaoBaoDialog dialog = new ConfirmGoTaoBaoDialog(activity);
        activity.showDialog(dialog);
    }
}
