package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The server's words on one pay method (keyed by the method's name): its description, promotion
 * text, whether it is disabled (non-zero) and the tip shown beside it.
 */
public class PayWayDescModel extends MineBexBaseModel {

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("promotion_text")
    public String promotionText;

    @Expose
    @SerializedName("disable")
    public int disable;

    @Expose
    @SerializedName("tip_title")
    public String tipTitle;

    @Expose
    @SerializedName("tip_icon")
    public String tipIcon;

    @Expose
    @SerializedName("tip_text")
    public String tipText;
}
