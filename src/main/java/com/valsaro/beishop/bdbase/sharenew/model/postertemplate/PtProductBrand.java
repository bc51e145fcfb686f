package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MineBexBaseModel;
import java.util.List;

/**
 * A brand product block of a poster: title with icons, prices in cents, promotions, brand and partner, and the QR link.
 */
public class PtProductBrand extends MineBexBaseModel {
    @SerializedName("title")
    public String title;

    @SerializedName("title_icons")
    public List<IconPromotion> mTitleIcons;

    @SerializedName("price")
    public int price;

    @SerializedName("origin_price")
    public int originPrice;

    @SerializedName("promotion_info")
    public List<PtProduct.PromotionInfo> promotionInfo;

    @SerializedName("qr_link")
    public String qrLink;

    @SerializedName("brand_info")
    public BrandInfo brandInfo;

    @SerializedName("brand_partner")
    public BrandPartner mBrandPartner;

    /**
     * The brand.
     */
    public static class BrandInfo extends MineBexBaseModel {
        @SerializedName("name")
        public String name;
    }

    /**
     * The sharing user as the brand's partner.
     */
    public static class BrandPartner extends MineBexBaseModel {
        @SerializedName("is_user_partner")
        public boolean isUserPartner;

        @SerializedName("user_partner_desc")
        public String userPartnerDesc;

        @SerializedName("avatar")
        public String avatar;
    }
}
