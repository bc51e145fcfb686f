package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One option of the search filter bar.
 */
public class Common extends MineBexBaseModel {

    @SerializedName("name")
    public String name;

    @SerializedName("name_en")
    public String name_en;
}
