/*
 * Gson-bound page of shared brand coupons, with summary totals, rule texts and a rule link,
 * returned by CouponShareListRequest. getList hands back share_brand_coupons directly, so it is
 * null when the response omits that key.
 */
package com.valsaro.beishop.mine.coupon.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.beishop.bdbase.model.BdCoupon;

import java.util.List;

public class CouponShareListResult extends PagedModel implements ListModel<BdCoupon> {
    @SerializedName("share_brand_coupons")
    public List<BdCoupon> brandCouponShareList;

    @SerializedName("has_more")
    public boolean hasMore;

    /**
     * The two totals come as the server sends them; they are not summed from the list.
     */
    @SerializedName("total_share_count")
    public int totalShareCount;

    @SerializedName("total_denominations")
    public int totalDenomiations;

    @SerializedName("help_rules")
    public List<CouponShareRuleInfo> ruleInfoList;

    @SerializedName("message")
    public String message;

    @SerializedName("rule_url")
    public String ruleUrl;

    @Override
    public List<BdCoupon> getList() {
        return brandCouponShareList;
    }
}
