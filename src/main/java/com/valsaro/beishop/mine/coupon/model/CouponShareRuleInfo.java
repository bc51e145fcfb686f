package com.valsaro.beishop.mine.coupon.model;

import com.google.gson.annotations.SerializedName;

/**
 * One rule of coupon sharing, shown as a title and its explanation in the rule dialog.
 */
public class CouponShareRuleInfo {
    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;
}
