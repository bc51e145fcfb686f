/*
 * Builds a POST call to community.live.coupon.draw typed as CouponDrawResultInfo; setActivityId
 * and setSendCouponAmt write activity_id and send_coupon_amt into mEntityParams as strings, and
 * each returns this for chaining.
 */
package com.valsaro.beidian.bdlive.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beidian.bdlive.model.CouponDrawResultInfo;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class CouponDrawRequest extends BdBaseRequest<CouponDrawResultInfo> {

    public CouponDrawRequest() {
        setApiMethod("community.live.coupon.draw");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CouponDrawRequest setActivityId(String activityId) {
        mEntityParams.put("activity_id", activityId);
        return this;
    }

    public CouponDrawRequest setSendCouponAmt(String sendCouponAmt) {
        mEntityParams.put("send_coupon_amt", sendCouponAmt);
        return this;
    }
}
