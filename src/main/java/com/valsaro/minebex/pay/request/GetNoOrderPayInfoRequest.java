/*
 * Builds the checkout counter request for paying without an order, and places every parameter in
 * the URL query rather than a request body.
 */
package com.valsaro.minebex.pay.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.pay.model.PayCouponInfoResult;

/**
 * 无订单支付流程预览
 */
public class GetNoOrderPayInfoRequest extends BaseApiRequest<PayCouponInfoResult> {

    /**
     * Source and platform defaults are written here; calling setSource or setPlatform afterwards
     * replaces them.
     */
    public GetNoOrderPayInfoRequest() {
        setApiMethod("minebex.module.trade.biz.pay.checkout.counter");
        setSource("app");
        setPlatform("beidian");
    }

    public void setPayBizId(String id) {
        mUrlParams.put("pay_biz_id", id);
    }

    public void setPayBizType(String bizType) {
        mUrlParams.put("pay_biz_type", bizType);
    }

    public void setSource(String source) {
        mUrlParams.put("source", source);
    }

    public void setPlatform(String platform) {
        mUrlParams.put("platform", platform);
    }

    /**
     * The integer is sent exactly as given, with no mapping to 1 or 0.
     */
    public void setUseCashBalance(int useCashBalance) {
        mUrlParams.put("use_cash_balance", useCashBalance);
    }

}
