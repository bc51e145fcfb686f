/*
 * Builds a POST that cancels an order for a refund, sending the order id and a numeric reason code
 * in the request body.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 申请退款
 */
public class TurnBackTradeRequest extends BaseApiRequest<CommonData> {

    public TurnBackTradeRequest() {
        setApiMethod("minebex.module.trade.order.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }

    public TurnBackTradeRequest setOrderId(String oid) {
        // The order id passes through SecurityUtils.encrypt before it is put, and the setter
        // returns this so the reason can be chained after it.
        try {
            mEntityParams.put("oid", SecurityUtils.encrypt(String.valueOf(oid)));
        } catch (Exception ignored) {
        }
        return this;
    }

    public void setReason(int reason) {
        mEntityParams.put("reason", reason);
    }
}
