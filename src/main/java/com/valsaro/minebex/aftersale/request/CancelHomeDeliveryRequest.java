package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 取消上门收货
 */
public class CancelHomeDeliveryRequest extends BaseApiRequest<CommonData> {

    public CancelHomeDeliveryRequest() {
        setApiMethod("minebex.shipment.return.order.home.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }

    public void setId(int id) {
        mEntityParams.put("id", id);
    }
}
