/*
 * Builds the checkout-counter API request that fetches pay coupon data as a PayCouponInfoResult.
 * Each setter writes one URL parameter into mUrlParams.
 */
package com.valsaro.minebex.pay.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.pay.model.PayCouponInfoResult;

public class GetPayCouponInfoRequest extends BaseApiRequest<PayCouponInfoResult> {

    /**
     * Source "app" and platform "beidian" are written through the public setters, so a caller can
     * set them again under the same keys.
     */
    public GetPayCouponInfoRequest() {
        setApiMethod("minebex.module.trade.biz.pay.checkout.counter");
        setSource("app");
        setPlatform("beidian");
    }

    public void setPayBizId(String payBizId) {
        mUrlParams.put("pay_biz_id", payBizId);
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

    public void setUseCashBalance(int useCashBalance) {
        mUrlParams.put("use_cash_balance", useCashBalance);
    }
}
