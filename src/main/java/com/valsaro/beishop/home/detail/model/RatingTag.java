package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A tag that filters a product's ratings, with the number of ratings carrying it. The "all" tag
 * the pages add themselves has id -1.
 */
public class RatingTag extends MineBexBaseModel {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("count")
    public int count;
}
