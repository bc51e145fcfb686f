package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A shop poster: the shop, its owner and honour, the promotion icon and the QR link.
 */
public class PtShop extends MineBexBaseModel {
    @SerializedName("shop_name")
    public String shopName;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("honor_title")
    public String honorTitle;

    @SerializedName("content")
    public String content;

    @SerializedName("invite_code")
    public String inviteCode;

    @SerializedName("promotion_icon")
    public IconPromotion promotionIcon;

    @SerializedName("qr_link")
    public String qrLink;

    @SerializedName("qr_title")
    public String qrTitle;
}
