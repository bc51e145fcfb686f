package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * Result of taking a coupon: whether it worked, the message to show, and whether the coupon can
 * still be taken again.
 */
public class CouponApplyResult extends CommonData {

    @SerializedName("can_apply")
    public boolean mCanApply;
}
