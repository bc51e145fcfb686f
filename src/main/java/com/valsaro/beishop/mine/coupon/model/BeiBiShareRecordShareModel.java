/*
 * Gson maps a coupon share record page into this model: a header title and subtitle, a rule link,
 * a has-more flag, and two typed lists for sent and received coupons. Each field is bound to its
 * snake_case JSON key by @SerializedName. BeiBiShareRecordListRequest names this model as its
 * paged result type.
 */
package com.valsaro.beishop.mine.coupon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.ArrayList;
import java.util.List;

public class BeiBiShareRecordShareModel extends PageModel<Object> {

    @SerializedName("top_title")
    public String mTopTitle;
    @SerializedName("top_subtitle")
    public String mSubTitle;
    @SerializedName("send_coupons")
    public ArrayList<PublishCouponItem> mPublishBeiBi;
    @SerializedName("receive_coupons")
    public ArrayList<ReceiveCouponItem> mReceiveBeiBi;
    @SerializedName("rule_url")
    public String mRuleUrl;
    /**
     * Taken as is from the response's has_more key; nothing here derives it from the sizes of the
     * lists.
     */
    @SerializedName("has_more")
    public boolean mHasMore;

    /**
     * Returns null; the coupon records are held only in mPublishBeiBi and mReceiveBeiBi.
     */
    @Override
    public List<Object> getList() {
        return null;
    }

    /**
     * One sent coupon, mapped from an element of send_coupons: display texts and images, the face
     * value as an int, share flags and status, a click target, and a ShareInfo payload for sharing
     * it.
     */
    public class PublishCouponItem {
        public static final int STATUS_SHARABLE = 1;
        public static final int STATUS_NOT_SHARABLE = 0;
        @Expose
        @SerializedName("coupon_id")
        public int couponId;

        @SerializedName("condition_desc")
        public String conditionDesc;
        @SerializedName("title")
        public String title;
        @SerializedName("subtitle")
        public String subtitle;
        @SerializedName("bottom_title")
        public String bottomTitle;
        @SerializedName("bottom_subtitle")
        public String bottomSubtitle;
        @SerializedName("status_img")
        public String statusImg;
        @SerializedName("status_text")
        public String statusText;
        @SerializedName("time_text")
        public String timeText;
        /**
         * A numeric face value, unlike the received item, which carries only preformatted text
         * such as denominationsDesc.
         */
        @SerializedName("denominations")
        public int denominations;
        @SerializedName("share_status")
        public int shareStatus;
        @SerializedName("click_toast")
        public String clickToast;
        @SerializedName("can_share")
        public boolean canShare;
        @SerializedName("can_be_shared")
        public boolean canBeShared;
        @SerializedName("target")
        public String target;
        @SerializedName("share_info")
        public ShareInfo shareInfo;
        @SerializedName("coupon_share_type")
        public String couponShareType;
        @SerializedName("bottom_text")
        public String bottomText;
        @SerializedName("bottom_left_img")
        public String bottomLeftImg;

    }

    /**
     * One received coupon from receive_coupons; it has no share state or ShareInfo, only display
     * strings, its id, a target and the share type.
     */
    public class ReceiveCouponItem {

        @SerializedName("title")
        public String title;
        @SerializedName("denominations_desc")
        public String denominationsDesc;
        @SerializedName("time_desc")
        public String timeDesc;
        @SerializedName("use_desc")
        public String useDesc;
        @SerializedName("click_toast")
        public String clickToast;
        @Expose
        @SerializedName("coupon_id")
        public int couponId;
        @SerializedName("target")
        public String target;
        @SerializedName("coupon_share_type")
        public String couponShareType;
    }

}
