/*
 * Gson-mapped entry for one income channel, with each JSON key bound by the annotation above its
 * field. TotalProfitModel holds lists of these, and amounts stay as strings.
 */
package com.valsaro.beishop.store.info.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ChannelModel extends MineBexBaseModel{

    @SerializedName("e_name")
    public String eName;
    @SerializedName("icon")
    public String icon;
    @SerializedName("title")
    public String title;
    @SerializedName("sub_title")
    public String subTitle;
    @SerializedName("income")
    public String income;
    @SerializedName("target")
    public String target;

}
