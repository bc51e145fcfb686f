/*
 * Builds a POST request to the store item upshelf API, with iid, add_price and pricing_type in the
 * body. The constructor fixes the method and request type, and the setters fill in the fields.
 */
package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ProductUpdateShelfMiniRequest extends BaseApiRequest<CommonData> {

    public static final int TYPE_UPSHELF = 1;

    public ProductUpdateShelfMiniRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("beidian.tools.store.item.upshelf");
    }

    public ProductUpdateShelfMiniRequest setIid(int iid) {
        mEntityParams.put("iid", iid);
        return this;
    }

    public ProductUpdateShelfMiniRequest setAddPrice(int addPrice) {
        // The integer is sent as given, with no range check.
        mEntityParams.put("add_price", addPrice);
        return this;
    }

    public ProductUpdateShelfMiniRequest setPricingType(String pricingType) {
        mEntityParams.put("pricing_type", pricingType);
        return this;
    }
}
