/*
 * Builds a POST that updates shop info, with the result parsed as CommonData. setShopName puts the
 * new name in mEntityParams and returns this for chaining.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class StoreUpdateInfoRequest extends BaseApiRequest<CommonData> {

    public StoreUpdateInfoRequest() {
        setApiMethod("beidian.shop.info.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public StoreUpdateInfoRequest setShopName(String name) {
        mEntityParams.put("shop_name", name);
        return this;
    }

}
