/*
 * Prepares a POST to minebex.trade.shipping.check. Each setter puts one body field and returns
 * this, so aid, cart ids and counts can be chained before sending.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.CheckShippingData;

public class CheckTradeShippingRequest extends BaseApiRequest<CheckShippingData> {
    public CheckTradeShippingRequest() {
        setApiMethod("minebex.trade.shipping.check");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CheckTradeShippingRequest setAid(int aid) {
        mEntityParams.put("aid", aid);
        return this;
    }

    public CheckTradeShippingRequest setCartIds(String cartIds) {
        // cart_ids and nums are sent as the given strings; nothing here splits or checks them.
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }

    public CheckTradeShippingRequest setNums(String nums) {
        mEntityParams.put("nums", nums);
        return this;
    }
}
