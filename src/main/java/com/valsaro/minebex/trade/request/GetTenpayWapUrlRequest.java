package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取财付通（银行卡）网页支付地址：data 为支付页的 URL。
 */
public class GetTenpayWapUrlRequest extends BaseApiRequest<CommonData> {
    public GetTenpayWapUrlRequest() {
        setApiMethod("minebex.trade.tenpay.wap.url.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetTenpayWapUrlRequest setTradeId(String tradeId) {
        mEntityParams.put("tid", tradeId);
        return this;
    }

    /**
     * The amount in cents.
     */
    public GetTenpayWapUrlRequest setTotalFee(int totalFee) {
        mEntityParams.put("total_fee", totalFee);
        return this;
    }

    public GetTenpayWapUrlRequest setBankType(String bankType) {
        mEntityParams.put("bank_type", bankType);
        return this;
    }
}
