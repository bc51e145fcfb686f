package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One notice of the refund tip dialog: a title and its text.
 */
public class RefundAlertModel extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("desc")
    public String desc;
}
