package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A poster block with the commented (or free trial) product: its picture, texts, prices in cents and the QR link.
 */
public class PtCommentProductInfo extends MineBexBaseModel {
    @SerializedName("title")
    public String title;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("product_img")
    public String productImg;

    @SerializedName("bg_img")
    public String bgImg;

    @SerializedName("price")
    public int price;

    @SerializedName("origin_price")
    public int originPrice;

    @SerializedName("link")
    public String link;

    @SerializedName("qr_title")
    public String qrTitle;

    @SerializedName("offer_code")
    public String offerCode;

    @SerializedName("user_nick")
    public String userNick;
}
