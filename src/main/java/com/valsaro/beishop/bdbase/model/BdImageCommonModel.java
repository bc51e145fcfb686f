package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * An icon image with its size as sent by the server (twice the size in dp).
 */
public class BdImageCommonModel extends MineBexBaseModel {

    @SerializedName("icon")
    public String icon;

    @SerializedName("icon_width")
    public int iconWidth;

    @SerializedName("icon_height")
    public int iconHeight;
}
