package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The slow-logistics tip bar above the shipment trace; a click opens target.
 */
public class SlowLogNotice extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("sub_title")
    public String subTitle;

    @Expose
    @SerializedName("status_text")
    public String statusText;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("target")
    public String target;
}
