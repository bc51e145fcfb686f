package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MineBexBaseModel;
import java.util.List;

/**
 * A new member product block of a poster: title with icons, the new member price and the original price in cents, the countdown and the QR link.
 */
public class PtProductNewer extends MineBexBaseModel {
    @SerializedName("title")
    public String title;

    @SerializedName("title_icons")
    public List<IconPromotion> mTitleIcons;

    @SerializedName("app_new_member_price")
    public int mAppNewMemberPrice;

    @SerializedName("origin_price")
    public int originPrice;

    @SerializedName("discount_info")
    public PtProduct.DiscountInfo discountInfo;

    @SerializedName("qr_link")
    public String qrLink;
}
