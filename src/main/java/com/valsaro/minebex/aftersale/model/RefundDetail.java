package com.valsaro.minebex.aftersale.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The after-sale detail page: the component tree (header, bodys, footer) the cells are built
 * from, and the refund's business data every body cell carries.
 */
public class RefundDetail extends MineBexBaseModel {

    @Expose
    @SerializedName("component")
    public JsonObject mComponentJsonObject;

    @Expose
    @SerializedName("biz_data")
    public RefundDetail2 mBizData;
}
