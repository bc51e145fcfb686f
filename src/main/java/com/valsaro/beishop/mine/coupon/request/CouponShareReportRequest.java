/*
 * Reports a coupon share by POST, with coupon_id and type in the body, using the brand or the user
 * share API depending on coupon type.
 */
package com.valsaro.beishop.mine.coupon.request;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class CouponShareReportRequest extends BdBaseRequest<CouponShareResult> {

    public CouponShareReportRequest(int couponId, int type, String couponType){
        // TextUtils.equals tolerates null: only the exact string "BRAND_COUPON" selects the brand
        // API, and anything else, null included, selects the user API.
        if(TextUtils.equals("BRAND_COUPON", couponType)){
            setApiMethod("beidian.brand.coupon.share");
        }else{
            setApiMethod("beidian.coupon.user.share");
        }
        mEntityParams.put("coupon_id", couponId);
        mEntityParams.put("type", type);
        setRequestType(NetRequest.RequestType.POST);
    }

}
