package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.AppendRatingData;

/**
 * 获取订单中可追评的商品
 */
public class GetProductRateAppendRequest extends BaseApiRequest<AppendRatingData> {

    public GetProductRateAppendRequest() {
        setApiMethod("minebex.rate.append.product.get");
    }

    public void setOrderId(String oid) {
        mUrlParams.put("oid", oid);
    }
}
