/*
 * Gson model holding button text and link, an image, and tab title and description, all as
 * strings; unlike the ads and task models, tab_desc is a single string here rather than a list.
 */
package com.valsaro.beishop.discovery.vip.modle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ItemMaterialBean extends MineBexBaseModel {

    @SerializedName("button_desc")
    public String buttonDesc;

    @SerializedName("button_link")
    public String buttonLink;

    @SerializedName("img")
    public String img;

    @SerializedName("tab_desc")
    public String tabDesc;

    @SerializedName("tab_title")
    public String tabTitle;
}
