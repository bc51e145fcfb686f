package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of a menu, and where it leads.
 */
public class MenuModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("target")
    public String mTarget;
}
