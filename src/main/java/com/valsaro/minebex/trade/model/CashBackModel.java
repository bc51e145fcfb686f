package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 支付成功页的返现提示：标题（HTML）、图标与说明。
 */
public class CashBackModel extends MineBexBaseModel {

    @SerializedName("tips_title")
    public String tipsTitle;

    @SerializedName("tips_icon")
    public String tipsIcon;

    @SerializedName("tips_desc")
    public String tipsDesc;

    @SerializedName("target")
    public String target;
}
