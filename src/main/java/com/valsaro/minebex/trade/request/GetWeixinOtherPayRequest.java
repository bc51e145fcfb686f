package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.WeixinOtherPrepay;

/**
 * 获取微信代付页的内容与分享信息。
 */
public class GetWeixinOtherPayRequest extends BaseApiRequest<WeixinOtherPrepay> {
    public GetWeixinOtherPayRequest() {
        setApiMethod("minebex.trade.weixin.otherpay.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetWeixinOtherPayRequest setTradeId(String tradeId) {
        mEntityParams.put("tid", tradeId);
        return this;
    }
}
