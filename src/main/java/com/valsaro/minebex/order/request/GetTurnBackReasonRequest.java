/*
 * Builds the lookup of refund reasons for one order, sent with the order id in the URL, and shows
 * its own progress text while the call runs.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.TurnBackReasonList;

/**
 * 获取退款原因
 */
public class GetTurnBackReasonRequest extends BaseApiRequest<TurnBackReasonList> {

    public GetTurnBackReasonRequest() {
        setApiMethod("minebex.trade.turnback.reason.get");
    }

    public void setOrderId(String oid) {
        mUrlParams.put("oid", oid);
    }

    @Override
    public String getLoadingText() {
        return "正在处理中...";
    }
}
