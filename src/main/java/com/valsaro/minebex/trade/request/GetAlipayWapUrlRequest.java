package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取支付宝网页支付地址：data 为支付页的 URL（pay_method 为 "web" 时是网银页）。
 */
public class GetAlipayWapUrlRequest extends BaseApiRequest<CommonData> {
    public GetAlipayWapUrlRequest() {
        setApiMethod("minebex.trade.alipay.wap.url.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetAlipayWapUrlRequest setTradeId(String tradeId) {
        mEntityParams.put("tid", tradeId);
        return this;
    }

    /**
     * The amount in cents.
     */
    public GetAlipayWapUrlRequest setTotalFee(int totalFee) {
        mEntityParams.put("total_fee", totalFee);
        return this;
    }

    public GetAlipayWapUrlRequest setPayMethod(String payMethod) {
        mEntityParams.put("pay_method", payMethod);
        return this;
    }
}
