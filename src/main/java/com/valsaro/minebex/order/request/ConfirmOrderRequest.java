/*
 * Builds a POST call that confirms one order, sending the order id in the request body rather than
 * the URL, and shows its own progress text while the call runs.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.model.OrderConfirm;

public class ConfirmOrderRequest extends BaseApiRequest<OrderConfirm> {

    public ConfirmOrderRequest() {
        setApiMethod("minebex.trade.order.confirm");
        setRequestType(NetRequest.RequestType.POST);
    }

    public void setOrderId(String oid) {
        mEntityParams.put("oid", oid);
    }

    @Override
    public String getLoadingText() {
        return "正在处理中...";
    }
}
