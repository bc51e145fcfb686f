/*
 * POSTs an after-sale id together with the courier company, out_sid and a type string, and expects
 * CommonData back. Every setter returns this for chaining, and any value that is never set is
 * omitted.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 更新退货快递信息
 */
public class UpdOrderRefundShipmentRequest extends BaseApiRequest<CommonData> {

    public UpdOrderRefundShipmentRequest() {
        setApiMethod("beidian.refund.shipment.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public UpdOrderRefundShipmentRequest setId(int id) {
        mEntityParams.put("id", id);
        mEntityParams.put("id", id);
        return this;
    }

    public UpdOrderRefundShipmentRequest setCompany(String company) {
        mEntityParams.put("company", company);
        return this;
    }

    public UpdOrderRefundShipmentRequest setOutSid(String outSid) {
        mEntityParams.put("out_sid", outSid);
        return this;
    }

    /**
     * The type is sent exactly as the string given; this class defines no allowed values for it.
     */
    public UpdOrderRefundShipmentRequest setType(String type) {
        mEntityParams.put("type", type);
        return this;
    }
}
