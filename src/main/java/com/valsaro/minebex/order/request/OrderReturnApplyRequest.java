package com.valsaro.minebex.order.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.OrderReturnApply;

/**
 * 申请退款（发货前），带所选原因
 */
public class OrderReturnApplyRequest extends BaseApiRequest<OrderReturnApply> {

    public OrderReturnApplyRequest() {
        setApiMethod("minebex.module.trade.order.refund.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    public void setOrderId(String oid) {
        mEntityParams.put("oid", oid);
    }

    public void setReasonId(int reasonId) {
        mEntityParams.put("reason_id", reasonId);
    }
}
