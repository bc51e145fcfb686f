/*
 * POST request to beidian.item.coupon.apply whose reply is parsed into CouponApplyResult. Its
 * three chainable setters put promotion_apply_id, encode_apply_id and type as string entity
 * parameters, and this class checks none of them.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.home.model.CouponApplyResult;

public class CouponApplyRequest extends BdBaseRequest<CouponApplyResult> {
    public CouponApplyRequest() {
        setApiMethod("beidian.item.coupon.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CouponApplyRequest setPromotionApplyId(String promotionApplyId) {
        mEntityParams.put("promotion_apply_id", promotionApplyId);
        return this;
    }

    public CouponApplyRequest setEncodeApplyId(String applyId) {
        mEntityParams.put("encode_apply_id", applyId);
        return this;
    }

    public CouponApplyRequest setType(String type) {
        mEntityParams.put("type", type);
        return this;
    }

}
