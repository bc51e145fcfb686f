package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.OrderAddressResult;

/**
 * 获取订单的收货地址；订单由 tid 或 oid 指定，为空的一个不发送。
 */
public class OrderAddressGetRequest extends BaseApiRequest<OrderAddressResult> {

    public OrderAddressGetRequest(String tid, String oid) {
        setApiMethod("minebex.module.trade.order.address.get");
        if (tid != null) {
            mUrlParams.put("tid", tid);
        }
        if (oid != null) {
            mUrlParams.put("oid", oid);
        }
    }
}
