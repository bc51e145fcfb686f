/*
 * POSTs a biz_id and a reason code through chainable setters and expects CommonData back.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 取消上门退货
 */
public class ShipmentCancelReturnExecuteRequest extends BaseApiRequest<CommonData> {
    public ShipmentCancelReturnExecuteRequest() {
        setApiMethod("minebex.shipment.cancel.return.execute");
        setRequestType(NetRequest.RequestType.POST);
    }

    public ShipmentCancelReturnExecuteRequest setBizId(String bizId) {
        mEntityParams.put("biz_id", bizId);
        return this;
    }

    /**
     * @param reason 取消原因（0-5） 0:买家通知取消 1:商家通知取消 2:快递通知取消 3:无法联系买家 4:无法派送 5:其他
     */
    public ShipmentCancelReturnExecuteRequest setReason(int reason) {
        // The reason code is sent as given; nothing here limits it to the documented range 0 to 5.
        mEntityParams.put("reason", reason);
        return this;
    }
}
