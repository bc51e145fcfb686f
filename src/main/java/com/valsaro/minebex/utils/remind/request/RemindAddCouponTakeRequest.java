/*
 * Builds a POST request for the remind-add API method used for coupon marketing actions, typed to
 * RemindResponseModel. Each setter puts one entity parameter (iid, activity_id or coupon_type)
 * into mEntityParams and returns this, so the setters can be chained in any order.
 */
package com.valsaro.minebex.utils.remind.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;

/**
 * 添加营销动作的通知提醒
 */
public class RemindAddCouponTakeRequest extends BaseApiRequest<RemindResponseModel>{

    public RemindAddCouponTakeRequest(){
        setApiMethod("minebex.martshow.user.favor.remind.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public RemindAddCouponTakeRequest setIid(int iid) {
        mEntityParams.put("iid", iid);
        return this;
    }

    public RemindAddCouponTakeRequest setActivityId(String activityId) {
        mEntityParams.put("activity_id", activityId);
        return this;
    }

    public RemindAddCouponTakeRequest setCouponType(int couponType) {
        mEntityParams.put("coupon_type", couponType);
        return this;
    }
}
