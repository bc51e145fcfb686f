/*
 * Gson-bound coupon wallet response that holds both a user coupon list and a brand coupon list,
 * plus empty-page texts. getList picks one of the two from the static bizType, which is shared by
 * every instance. StatusCoupon and StatusBrand hold the status codes for the two coupon kinds.
 */
package com.valsaro.beishop.mine.coupon.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.BdCoupon;

import java.util.List;

/**
 * Desc: 卡券列表数据
 */

public class CouponListResult extends MineBexBaseModel implements ListModel<BdCoupon> {

    @SerializedName("success")
    public boolean success;

    @SerializedName("analyse_type")
    public int analyseType;

    @SerializedName("need_show_send_coupon")
    public boolean needShowSendCoupon;

    @SerializedName("not_used_count")
    public int notUsedCount;

    @SerializedName("send_coupon_target")
    public String publishCouponTarget;

    /**
     * Static, so Gson skips it and one value governs all instances; it must hold a BIZ_TYPE
     * constant before getList returns data.
     */
    public static String bizType;

    @SerializedName("coupon_lists")
    public List<BdCoupon> couponList;

    @SerializedName("brand_coupon_lists")
    public List<BdCoupon> brandCouponList;

    @SerializedName("empty_page_desc")
    public String emptyPageDesc;

    @SerializedName("empty_page_prompt_text")
    public String emptyPageSubDesc;

    @SerializedName("empty_page_btn_text")
    public String emptyPageBtnText;

    @SerializedName("empty_page_btn_url")
    public String emptyPageBtnUrl;

    /**
     * With bizType "BEIBI" this returns couponList, and with "BRAND_COUPON" it returns
     * brandCouponList; null or any other value gives null.
     */
    @Override
    public List<BdCoupon> getList() {
        if (CouponListRequest.BIZ_TYPE_BEIBI.equals(bizType)) return couponList;
        if (CouponListRequest.BIZ_TYPE_BRAND_COUPON.equals(bizType)) return brandCouponList;
        return null;
    }

    /**
     * 贝店卡券状态
     */
    public interface StatusCoupon {

        int STATUS_ALL = 0; //全部卡券

        int STATUS_EXPIRED = 3; //已经过期
        int STATUS_INVALID = 4; //已经失效

    }

    /**
     * 品牌券状态
     */
    public interface StatusBrand {
        int STATUS_ALL = 0; // 全部品牌券
        int STATUS_UNUSED = 1; //未使用
        int STATUS_USED = 2; //已使用
    }

}
