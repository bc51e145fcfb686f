package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One icon of a category page's icon grid.
 */
public class CategoryAdModel extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("img")
    public String img;

    @SerializedName("target")
    public String target;

    @SerializedName("sid")
    public int sid;

    @SerializedName("rid")
    public int rid;
}
