package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A group buying poster: the inviting user, the product with its group price in cents and the QR link.
 */
public class PtFightGroup extends MineBexBaseModel {
    @SerializedName("avatar")
    public String avatar;

    @SerializedName("nick")
    public String nick;

    @SerializedName("invite_code")
    public String inviteCode;

    @SerializedName("invite_desc")
    public String inviteDesc;

    @SerializedName("title")
    public String title;

    @SerializedName("product_img")
    public String productImg;

    @SerializedName("price")
    public int price;

    @SerializedName("price_desc")
    public String priceDesc;

    @SerializedName("link")
    public String link;

    @SerializedName("qr_title")
    public String qrTitle;
}
