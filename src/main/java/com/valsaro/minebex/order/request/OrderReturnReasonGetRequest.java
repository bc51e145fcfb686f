package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.OrderReturnReasonList;

/**
 * 获取申请退款的原因列表
 */
public class OrderReturnReasonGetRequest extends BaseApiRequest<OrderReturnReasonList> {

    public OrderReturnReasonGetRequest() {
        setApiMethod("minebex.module.trade.order.refund.reason.get");
    }
}
