/*
 * Gson model for one entry of a coupon list, holding a type string and one optional payload field
 * for each kind of entry. Title and summary entries both use TitleModel.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.home.detail.model.AllowanceCouponModel;

/**
 *  通用优惠券res
 * */
public class CommonCouponListModel extends CommonData {
    /**
     * Each TYPE_ constant equals the JSON key of one payload field below, so a reader can pick the
     * field that matches mType, for example "store" with mCouponStore.
     */
    public static final String TYPE_TITLE = "title";//title
    public static final String TYPE_STORE = "store";
    public static final String TYPE_PLATFORM = "platform";//平台
    public static final String TYPE_ALLOWANCE = "allowance";//补贴
    public static final String TYPE_PROMOTION = "promotion";//活动
    public static final String TYPE_PROMOTION_HELPER = "promotion_helper";//活动
    public static final String TYPE_SUMMARY = "summary";

    @SerializedName("type")
    public String mType;

    @SerializedName("title")
    public TitleModel mTitleInfo;

    @SerializedName("summary")
    public TitleModel mSummaryInfo;

    @SerializedName("promotion")
    public CouponPromotionModel mPromotionInfo;

    @SerializedName("store")
    public BdCoupon mCouponStore;

    @SerializedName("platform")
    public BdCoupon mCouponPlatform;

    @SerializedName("allowance")
    public AllowanceCouponModel mAllowanceInfo;//补贴

    @SerializedName("promotion_helper")
    public PromotionHelperModel mPromotionHelperInfo;//活动
}
