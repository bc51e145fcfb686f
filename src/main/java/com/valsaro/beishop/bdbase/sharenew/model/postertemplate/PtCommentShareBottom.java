package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The bottom of a comment poster: the product with its prices in cents and the QR link.
 */
public class PtCommentShareBottom extends MineBexBaseModel {
    @SerializedName("img")
    public String img;

    @SerializedName("title")
    public String title;

    @SerializedName("price")
    public int price;

    @SerializedName("origin_price")
    public int originPrice;

    @SerializedName("link")
    public String link;
}
