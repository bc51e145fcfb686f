/*
 * Creates a pickup return order by POST, with a CommonData reply. Each chainable setter adds
 * entity parameters: biz_id, the sender's name, address and aid, the weight, a receive time window
 * and the free_pay_radio flag. Values that are never set are left out.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class SubmitShipmentReturnOrderRequest extends BaseApiRequest<CommonData> {

    public SubmitShipmentReturnOrderRequest() {
        setApiMethod("minebex.shipment.return.order.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public SubmitShipmentReturnOrderRequest setBizId(String bizId) {
        mEntityParams.put("biz_id", bizId);
        return this;
    }

    public SubmitShipmentReturnOrderRequest setSenderName(String senderName) {
        mEntityParams.put("sender_name", senderName);
        return this;
    }

    /**
     * Both timestamps are stored in one call, so the window is always sent as a pair. They are
     * passed as raw long values with no check on their order or unit.
     */
    public SubmitShipmentReturnOrderRequest setReceiveTimeRange(long startTime, long endTime) {
        mEntityParams.put("receive_start_timestamp", startTime);
        mEntityParams.put("receive_end_timestamp", endTime);
        return this;
    }

    public SubmitShipmentReturnOrderRequest setSenderAddress(String senderAddress) {
        mEntityParams.put("sender_address", senderAddress);
        return this;
    }

    public SubmitShipmentReturnOrderRequest setSenderAid(int senderAid) {
        mEntityParams.put("sender_aid", senderAid);
        return this;
    }

    /**
     * The weight is an int, so the caller must round or scale a fractional weight before setting
     * it.
     */
    public SubmitShipmentReturnOrderRequest setWeight(int weight) {
        mEntityParams.put("weight", weight);
        return this;
    }

    public SubmitShipmentReturnOrderRequest setFreePayRadio(boolean freePayRadio) {
        mEntityParams.put("free_pay_radio", freePayRadio);
        return this;
    }
}
