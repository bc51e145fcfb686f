/*
 * Gson model for a double-commission badge: an icon with its width and height, a target, a
 * description and a flag for showing an arrow.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DoubleCommissionInfoModel extends MineBexBaseModel {

    @Expose
    @SerializedName("icon")
    public String mIcon;
    @Expose
    @SerializedName("icon_width")
    public int mIconWidth;
    @Expose
    @SerializedName("icon_height")
    public int mIconHeight;
    @SerializedName("target")
    public String target;

    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("show_arrow")
    public boolean mIsShowArrow;
}
