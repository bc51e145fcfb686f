package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

/**
 * Response of the product's coupon list: the coupons, promotions and allowances shown in the
 * coupon dialog.
 */
public class PdtDetailCouponListInfo extends CommonData {

    @SerializedName("coupon_list")
    public List<CommonCouponListModel> mCouponList;
}
