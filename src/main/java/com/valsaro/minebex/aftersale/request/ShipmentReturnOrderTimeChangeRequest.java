/*
 * POSTs a new appointment window for a return pickup, keyed by biz_id, and expects a CommonData
 * reply.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 修改上门退货时间
 */
public class ShipmentReturnOrderTimeChangeRequest extends BaseApiRequest<CommonData> {

    public ShipmentReturnOrderTimeChangeRequest() {
        setApiMethod("minebex.shipment.return.order.appointment.change");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Start and end are stored in one call, so one is never sent without the other. They are raw
     * long values, and this method does not check that the start comes before the end.
     */
    public ShipmentReturnOrderTimeChangeRequest setAppointmentRange(long gmtStart, long gmtEnd) {
        mEntityParams.put("gmt_appointment_start", gmtStart);
        mEntityParams.put("gmt_appointment_end", gmtEnd);
        return this;
    }

    public ShipmentReturnOrderTimeChangeRequest setBizId(String bizId) {
        mEntityParams.put("biz_id", bizId);
        return this;
    }
}
