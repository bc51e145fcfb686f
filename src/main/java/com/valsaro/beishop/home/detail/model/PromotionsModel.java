package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * One promotion row of the product detail page. promotionType picks the row's look:
 * "promote_activity" (a sale event with its discounts), "promotion_item_coupon_activity" (a coupon
 * with the shop's coupons) or any other (a line of text with icons, an optional coupon to apply,
 * a countdown between promotionBegin and promotionEnd, or the instalment dialog for
 * "beihua_promotion").
 */
public class PromotionsModel extends MineBexBaseModel {

    @SerializedName("promotion_type")
    public String promotionType;

    @SerializedName("analyse_type")
    public int analyseType;

    @SerializedName("beihua_type")
    public String beihuaType;

    /**
     * HTML text of the row.
     */
    @SerializedName("message")
    public String message;

    @SerializedName("rule_url")
    public String ruleUrl;

    @SerializedName("promotion_icon")
    public PromotionIconsModel promotionIcon;

    @SerializedName("promotion_title_icon")
    public String promotionTitleIcon;

    @SerializedName("promotion_content_icon")
    public ContentIcon promotionContentIcon;

    @SerializedName("right_promotion_icon")
    public RightPromotionIcon mRightPromotionIcon;

    @SerializedName("promotion_title_color")
    public String promotionTitleColor;

    @SerializedName("promotion_bg_color")
    public String promotionBgColor;

    @SerializedName("promotion_tip")
    public String promotionTip;

    @SerializedName("promotion_tip_color")
    public String promotionTipColor;

    /**
     * Seconds.
     */
    @SerializedName("promotion_begin")
    public long promotionBegin;

    @SerializedName("promotion_end")
    public long promotionEnd;

    /**
     * Half-dp, as the design gives it.
     */
    @SerializedName("promotion_margin_bottom")
    public int promotionMarginBottom;

    @SerializedName("show_promotion_arrow")
    public boolean showPromotionArrow;

    @SerializedName("discounts")
    public List<PromotionDiscountModel> discountModelList;

    @SerializedName("wp_coupons")
    public List<PromotionWpCouponModel> wpCouponModelList;

    @SerializedName("beihua_dialog_info")
    public PdtBeihuaDialogModel beihuaDialogInfo;

    /**
     * HTML line of the promotion helper banner.
     */
    @SerializedName("promotion_helper_info")
    public String mPromotionHelperInfo;

    @SerializedName("promotion_helper_info_detail")
    public String mPromotionHelperInfoDetail;

    @SerializedName("promotion_can_apply")
    public boolean mPromotionCanApply;

    @SerializedName("promotion_apply_id")
    public String mPromotionApplyId;

    @SerializedName("promotion_apply_desc")
    public String mPromotionApplyDesc;

    /**
     * A picture in the row, sized in half-dp.
     */
    public static class ContentIcon extends MineBexBaseModel {

        @SerializedName("url")
        public String url;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;
    }

    /**
     * The text at the row's right end and its colour.
     */
    public static class RightPromotionIcon extends MineBexBaseModel {

        @SerializedName("text")
        public String text;

        @SerializedName("color")
        public String color;
    }
}
