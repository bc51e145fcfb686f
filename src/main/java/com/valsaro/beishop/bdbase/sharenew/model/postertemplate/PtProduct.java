package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MineBexBaseModel;
import java.util.List;

/**
 * A product block of a poster: title with icons and promotions, discount countdown and the QR link.
 */
public class PtProduct extends MineBexBaseModel {
    @SerializedName("title")
    public String title;

    @SerializedName("title_icons")
    public List<IconPromotion> mTitleIcons;

    @SerializedName("promotion_info")
    public List<PromotionInfo> promotionInfo;

    @SerializedName("discount_info")
    public DiscountInfo discountInfo;

    @SerializedName("qr_link")
    public String qrLink;

    @SerializedName("qr_size")
    public int qrSize;

    /**
     * One promotion shown after the title.
     */
    public static class PromotionInfo extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
    }

    /**
     * The discount countdown: its title and text, colour, and whether the countdown is hidden.
     */
    public static class DiscountInfo extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;

        @SerializedName("text")
        public String mText;

        @SerializedName("color")
        public String mColor;

        @SerializedName("hidden_countdown")
        public boolean mHiddenCountdown;
    }
}
