/*
 * Requests the registration coupon popup content, parsed into RedCouponDialogModel, with no
 * parameters beyond the API method.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.home.model.RedCouponDialogModel;

public class GetRedCouponGuideRequest extends BaseApiRequest<RedCouponDialogModel> {

    public GetRedCouponGuideRequest() {
        setApiMethod("beidian.rebuy.register.coupon.popup");
    }

}
