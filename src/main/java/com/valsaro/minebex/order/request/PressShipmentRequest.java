package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.upload.net.model.BaseModel;

/**
 * 催物流：催促承运商处理某订单的某个运单
 */
public class PressShipmentRequest extends BaseApiRequest<BaseModel> {

    public PressShipmentRequest(String oid, String company, String outSid) {
        setApiMethod("minebex.shipment.press");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("oid", oid);
        mEntityParams.put("company", company);
        mEntityParams.put("out_sid", outSid);
    }
}
