/*
 * Builds the shipment-tracking lookup; the shipment id, order id and external shipment number each
 * go into the URL only when their setter is called, so a caller sends whichever identifiers it
 * has.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.ShipmentDetail;

/**
 * Description: 查看物流信息
 */
public class GetShipmentRequest extends BaseApiRequest<ShipmentDetail> {

    public GetShipmentRequest() {
        setApiMethod("minebex.shipment.get.v2");
    }

    public void setShipmentId(int id) {
        mUrlParams.put("shipment_id", id);
    }

    public void setOrderId(String orderId) {
        mUrlParams.put("oid", orderId);
    }

    public void setOutSid(String sid) {
        mUrlParams.put("out_sid", sid);
    }
}
