package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.PickUpPartsInfoModel;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取上门取件信息
 */
public class PickUpPartsInfoRequest extends BaseApiRequest<PickUpPartsInfoModel> {

    public PickUpPartsInfoRequest(String bizId) {
        setApiMethod("minebex.shipment.return.order.info.get");
        mUrlParams.put("biz_id", bizId);
    }
}
