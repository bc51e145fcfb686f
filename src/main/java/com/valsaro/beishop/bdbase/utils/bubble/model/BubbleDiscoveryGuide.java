package com.valsaro.beishop.bdbase.utils.bubble.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The guide image shown over the home page's top tabs.
 */
public class BubbleDiscoveryGuide extends MineBexBaseModel {

    @SerializedName("image")
    public String image;
}
