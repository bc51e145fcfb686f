/*
 * Coupon model read from JSON through Gson key names. On top of Coupon it adds claim status,
 * display texts, share texts and availability data. It crosses a Parcel as a single JSON string:
 * writeToParcel writes toJsonString() and CREATOR parses that string back with JsonUtils, so only
 * what the JSON conversion keeps survives the trip. updateApplyStatus changes canApply and
 * mApplyStatus together so the two stay consistent.
 */
package com.valsaro.beishop.bdbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.CouponProductInfo;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.List;

public class BdCoupon extends Coupon {
    public static final String COUPON_TYPE_PLATFORM = "platform";
    public static final String COUPON_TYPE_BRAND = "brand";     // 品牌券

    /**
     * Values for the claim status; updateApplyStatus writes APPLY_CONTINUE or APPLIED into
     * mApplyStatus.
     */
    public static final String PDT_COUPON_STATUS_APPLY = "apply";
    public static final String PDT_COUPON_STATUS_APPLIED = "applied";
    public static final String PDT_COUPON_STATUS_JUMP = "jump";
    public static final String PDT_COUPON_STATUS_APPLY_CONTINUE = "apply_continue";     // 继续领取
    public static final String PDT_COUPON_STATUS_APPLY_OUT = "applied_out";

    public static final String PDT_COUPON_STATUS_PLATFORM = "platform";
    public static final String PDT_COUPON_STATUS_STORE = "store";

    /**
     * Set from the apply_status key when parsed, and overwritten locally by updateApplyStatus.
     */
    @SerializedName("apply_status")
    public String mApplyStatus;

    @SerializedName("use")
    public boolean mUse;

    @SerializedName("owned")
    public boolean mOwned;

    @SerializedName("status_img")
    public String statusImg;

    @SerializedName("status_text")
    public String statusText;

    @SerializedName("time_text")
    public String timeText;

    @SerializedName("coupon_prompt")
    public String couponPrompt;

    /**
     * Reads the key can_be_shared.
     */
    @SerializedName("can_be_shared")
    public boolean canBeShare;

    @SerializedName("coupon_tag")
    public String couponTag;

    @SerializedName("coupon_title")
    public String couponTitle;

    @SerializedName("coupon_desc")
    public String couponDesc;

    @SerializedName("apply_desc")
    public String applyDesc;

    @SerializedName("coupon_type")
    public String couponType;

    @SerializedName("desc")
    public String desc;

    @SerializedName("title")
    public String title;

    /**
     * Numeric apply_id; the separate string form comes from encode_apply_id further down.
     */
    @SerializedName("apply_id")
    public int applyId;

    @SerializedName("coupon_id")
    public int coupon_id;

    @SerializedName("brand_id")
    public int mBrandId;

    /**
     * Parsing accepts either target_url or target; when Gson writes JSON it uses target_url.
     */
    @SerializedName(value = "target_url", alternate = "target")
    public String mTarget;

    @SerializedName("min_sub_title")
    public String minSubTitle;

    @SerializedName("bd_coupon_condition")
    public String bdCouponCondition;

    //优惠券适用品类
    @SerializedName("bd_coupon_category")
    public String bdCouponCategory;

    @SerializedName("sub_title")
    public String subTitle;

    @SerializedName("notice")
    public String notice;

    //不可用商品
    @SerializedName("unavailable_items")
    public List<CouponProductInfo> unavailableItems;

    @SerializedName("unavailable_items_title")
    public String unavailableItemsTitle;

    @SerializedName("total_count")
    public int totalCount;

    @SerializedName("applied_count")
    public int appliedCount;

    //是否可领取
    @SerializedName("can_apply")
    public boolean canApply = true;

    @Expose
    @SerializedName("tag_img")
    public String timeoutNotifyImg;//优惠券使用时间提醒

    @SerializedName("coupon_tag_img")
    public String couponTagImg;//优惠券标签

    @SerializedName("device")
    public String device;//设备限制描述

    @SerializedName("gmt_used")
    public String gmtUsed;//使用时间

    @SerializedName("related_img")
    public String mRelatedImg;

    @SerializedName("share_info")
    public ShareInfo shareInfo;
    //优惠券适用分类
    @SerializedName("bottom_text")
    public String bottomText;

    //优惠券适用分组
    @SerializedName("bottom_left_img")
    public String bottomLeftImg;

    @SerializedName("related_desc")
    public String mRelatedDesc;

    /**
     * Arrives as a string, separate from the numeric applyId.
     */
    @SerializedName("encode_apply_id")
    public String mEncodeApplyId;

    //是否展开有效期/适用范围
    public boolean expandDetail = false;

    //是否是特殊场景通用券
    @SerializedName("is_special_scene")
    public boolean isSpecialScene;
    //特殊场景优惠券规则描述
    @SerializedName("special_scene_desc")
    public String specialSceneDesc;

    // 分享相关字段
    @SerializedName("time_desc")
    public String mTimeDesc;
    @SerializedName("share_type_text")
    public String mShareTypeText;
    @SerializedName("temporary_share_text")
    public String mTemporaryShareText;
    @SerializedName("temporary_share_title")
    public String mTemporaryShareTitle;
    @SerializedName("permanent_share_text")
    public String mPermanentShareText;
    @SerializedName("permanent_share_title")
    public String mPermanentShareTitle;
    @SerializedName("special_coupon_tag_title")
    public String mSpecialCouponTagTitle;

    /**
     * No file descriptors are written, since the whole object goes out as one string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The full object is flattened to one JSON string. Reading it back depends on the same key
        // names in createFromParcel.
        dest.writeString(toJsonString());
    }

    public static final Parcelable.Creator<BdCoupon> CREATOR = new Parcelable.Creator<BdCoupon>() {

        @Override
        public BdCoupon createFromParcel(Parcel source) {
            // Reads the single string written by writeToParcel and parses it into a new BdCoupon.
            return JsonUtils.fromJson(source.readString(), BdCoupon.class);
        }

        @Override
        public BdCoupon[] newArray(int size) {
            return new BdCoupon[size];
        }
    };

    /**
     * Passing true sets mApplyStatus to apply_continue, and false sets it to applied, alongside
     * the canApply flag.
     */
    public void updateApplyStatus(boolean canApply) {
        this.canApply = canApply;
        mApplyStatus = canApply ? PDT_COUPON_STATUS_APPLY_CONTINUE : PDT_COUPON_STATUS_APPLIED;
    }

}
