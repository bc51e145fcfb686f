/*
 * Cancels an after-sale order by POSTing its int id as an entity parameter, with CommonData as the
 * result. setId returns void, so it cannot be chained like most setters in this package.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 取消售后信息
 */
public class CancelOrderRefundRequest extends BaseApiRequest<CommonData> {

    public CancelOrderRefundRequest() {
        setApiMethod("beidian.refund.order.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }

    public void setId(int id) {
        mEntityParams.put("id", id);
    }
}
