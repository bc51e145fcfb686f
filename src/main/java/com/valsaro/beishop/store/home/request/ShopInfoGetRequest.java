/*
 * Fetches beidian.shop.info.get with no parameters, parsed into ShopInfoModelNew.
 */
package com.valsaro.beishop.store.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.store.home.model.ShopInfoModelNew;

public class ShopInfoGetRequest extends BaseApiRequest<ShopInfoModelNew> {

    public ShopInfoGetRequest() {
        setApiMethod("beidian.shop.info.get");
    }
}
