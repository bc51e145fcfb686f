package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.WeixinPrepay;

/**
 * 获取微信支付的预支付单，交给微信 SDK 发起支付。
 */
public class GetWeixinPrepayRequest extends BaseApiRequest<WeixinPrepay> {
    public GetWeixinPrepayRequest() {
        setApiMethod("minebex.trade.weixin.prepay.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * totalFee is the amount in cents.
     */
    public GetWeixinPrepayRequest setPrepayParams(String tradeId, String totalFee) {
        mEntityParams.put("tid", tradeId);
        mEntityParams.put("total_fee", totalFee);
        return this;
    }
}
