package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The good-rating card of a product: a text and the rate, e.g. "好评率" and "98%".
 */
public class FavourableComment extends MineBexBaseModel {

    @SerializedName("text")
    public String text;

    @SerializedName("rate")
    public String rate;
}
