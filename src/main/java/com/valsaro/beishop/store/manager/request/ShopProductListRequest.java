/*
 * Requests one shop's product list through "beidian.shop.product.list", passing shop_id as a URL
 * parameter, and parses the reply into ProductListResult.
 */
package com.valsaro.beishop.store.manager.request;

import com.valsaro.minebex.frame.model.PageRequest;

/**
 * @description 店铺商品列表
 */
public class ShopProductListRequest extends PageRequest<ProductListResult> {

    public ShopProductListRequest(int shopId) {
        setApiMethod("beidian.shop.product.list");
        mUrlParams.put("shop_id", shopId);
    }
}
