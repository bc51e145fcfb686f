package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 确认已退货
 */
public class RefundConfimShipRequest extends BaseApiRequest<CommonData> {

    public RefundConfimShipRequest() {
        setApiMethod("beidian.refund.order.ship.confirm");
        setRequestType(NetRequest.RequestType.POST);
    }

    public void setId(int id) {
        mEntityParams.put("id", id);
    }
}
