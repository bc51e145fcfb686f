package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.AfterSaleDateSelectModel;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取上门取件可预约的时间段
 */
public class ShipmentTimeSelectGetRequest extends BaseApiRequest<AfterSaleDateSelectModel> {

    public ShipmentTimeSelectGetRequest(String bizId) {
        setApiMethod("minebex.shipment.return.order.appointment.time.get");
        mUrlParams.put("biz_id", bizId);
    }
}
