/*
 * Asks minebex.module.trade.biz.pay.status.get for the status of a biz payment, identified by its
 * id and type. Both are sent as URL parameters; no request type is set here, so the base class
 * default applies.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.trade.model.PayCouponResult;

public class GetTradeCouponStatusRequest extends BaseApiRequest<PayCouponResult> {

    public GetTradeCouponStatusRequest() {
        setApiMethod("minebex.module.trade.biz.pay.status.get");
    }

    public GetTradeCouponStatusRequest setPayBizId(String payBizId) {
        mUrlParams.put("pay_biz_id", payBizId);
        return this;
    }

    public GetTradeCouponStatusRequest setPayBizType(String payBizType) {
        mUrlParams.put("pay_biz_type", payBizType);
        return this;
    }
}
