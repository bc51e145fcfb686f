/*
 * Requests a shipment evaluation from a weight, sender and receiver addresses and a biz_id. All
 * four are URL parameters set through void setters, and the request type is left to the base
 * class.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.ShipmentEvaluateModel;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetShipmentEvaluateRequest extends BaseApiRequest<ShipmentEvaluateModel> {
    public GetShipmentEvaluateRequest() {
        setApiMethod("minebex.shipment.evaluate");
    }

    public void setWeight(int weight) {
        mUrlParams.put("weight", weight);
    }

    public void setSenderAddress(String senderAddress) {
        mUrlParams.put("sender_address", senderAddress);
    }

    public void setReceiverAddress(String receiverAddress) {
        mUrlParams.put("receiver_address", receiverAddress);
    }

    public void setBizId(String bizId) {
        mUrlParams.put("biz_id", bizId);
    }
}
