/*
 * Builds the confirmation API call. Amount and cart IDs are fixed at construction, and the
 * chainable setters add the chosen term, coupon and prior; the activity passes 0, 1 or 2 as prior
 * depending on the caller.
 */
package com.valsaro.minebex.trade.term;

import com.valsaro.minebex.net.BaseApiRequest;

public class BdPayConfirmRequest extends BaseApiRequest<BdPayConfirm> {

    public BdPayConfirmRequest(int amount, String cartIds) {
        setApiMethod("minebex.finance.beidai.sale.pay.confirm");
        mUrlParams.put("amount", amount);
        mUrlParams.put("cart_ids", cartIds);
    }

    public BdPayConfirmRequest setTermNum(int termNum) {
        mUrlParams.put("choose_term_num", termNum);
        return this;
    }

    public BdPayConfirmRequest setCouponId(long couponId) {
        mUrlParams.put("choose_coupon_id", couponId);
        return this;
    }

    public BdPayConfirmRequest setPrior(int prior) {
        mUrlParams.put("prior", prior);
        return this;
    }
}
