/*
 * Fetches the tracking details of a return shipment, parsed into ShipmentDetail. All four values
 * are URL strings set through void setters. Each needs its own statement, and any value left unset
 * is not sent.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.ShipmentDetail;

/**
 * 获取售后快递信息
 */
public class GetRefundShipmentRequest extends BaseApiRequest<ShipmentDetail> {

    public GetRefundShipmentRequest() {
        setApiMethod("beidian.refund.shipment.get");
    }

    public void setOid(String oid) {
        mUrlParams.put("oid", oid);
    }

    public void setOiid(String oiid) {
        mUrlParams.put("oiid", oiid);
    }

    public void setCompany(String company) {
        mUrlParams.put("company", company);
    }

    public void setOutSid(String out_sid) {
        mUrlParams.put("out_sid", out_sid);
    }
}
