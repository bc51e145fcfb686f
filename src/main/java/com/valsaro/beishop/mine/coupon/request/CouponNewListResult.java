/*
 * Gson-bound response of the new coupon list: one coupon list, a has-more flag, an unused count
 * and empty-page texts. Its StatusCoupon holds codes 0 to 4, the full set that CouponListResult
 * splits across its two interfaces.
 */
package com.valsaro.beishop.mine.coupon.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.BdCoupon;

import java.util.List;

/**
 * Desc:卡券包列表
 */

public class CouponNewListResult extends MineBexBaseModel implements ListModel<BdCoupon> {

    /**
     * 0:全部卡券
     * 1：未使用
     * 2：已使用
     * 3：已过期
     * 4:已失效（后台删除）
     */
    public interface StatusCoupon {

        int STATUS_ALL = 0; //全部卡券
        int STATUS_UNUSED = 1; //未使用
        int STATUS_USED = 2; //已使用
        int STATUS_EXPIRED = 3; //已经过期
        int STATUS_INVALID = 4; //已经失效

    }

    @SerializedName("success")
    public boolean success;

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("analyse_type")
    public int analyseType;

    @SerializedName("need_show_send_coupon")
    public boolean needShowSendCoupon;

    @SerializedName("not_used_count")
    public int notUsedCount;

    @SerializedName("send_coupon_target")
    public String publishCouponTarget;

    /**
     * Static, so Gson never fills it, and getList here does not read it.
     */
    public static String bizType;

    @SerializedName("coupon_lists")
    public List<BdCoupon> couponList;

    @SerializedName("empty_page_desc")
    public String emptyPageDesc;

    @SerializedName("empty_page_prompt_text")
    public String emptyPageSubDesc;

    @SerializedName("empty_page_btn_text")
    public String emptyPageBtnText;

    @SerializedName("empty_page_btn_url")
    public String emptyPageBtnUrl;

    /**
     * Returns couponList whatever bizType holds, and null if coupon_lists was missing.
     */
    @Override
    public List<BdCoupon> getList() {
        return couponList;
    }

}
