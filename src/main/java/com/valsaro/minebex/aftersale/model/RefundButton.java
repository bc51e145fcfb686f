package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One button of the after-sale detail footer: its text, side, the action it names (e.g.
 * "inputDeliveryNo", "queryLogistics") and, for links, the url it opens.
 */
public class RefundButton extends MineBexBaseModel {

    @Expose
    @SerializedName("text")
    public String text;

    @Expose
    @SerializedName("action")
    public String action;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("show_on_left")
    public boolean showOnLeft;
}
