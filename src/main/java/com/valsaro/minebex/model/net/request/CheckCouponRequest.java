package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Checks (and binds) a coupon code the user typed in.
 */
public class CheckCouponRequest extends BaseApiRequest<CommonData> {

    public CheckCouponRequest() {
        setApiMethod("beidian.coupon.code.check");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * The coupon code.
     */
    public CheckCouponRequest setId(String id) {
        mEntityParams.put("id", id);
        return this;
    }

    public CheckCouponRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }
}
