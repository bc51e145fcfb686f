package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.HongBao610;

/**
 * 获取订单列表顶部的红包活动入口
 */
public class Get610HongBaoRequest extends BaseApiRequest<HongBao610> {

    public Get610HongBaoRequest() {
        setApiMethod("minebex.trade.order.list.hongbao.get");
    }
}
