package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.CommonSelectionModel;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取售后单的可选项列表（按业务单号）
 */
public class CommonSelectionRequest extends BaseApiRequest<CommonSelectionModel> {

    public CommonSelectionRequest(String bizId) {
        setApiMethod("minebex.shipment.return.order.selection.get");
        mUrlParams.put("biz_id", bizId);
    }
}
