package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One rot rate option of a fresh-food return: its text, its value and the item id whose sku
 * info is loaded for it.
 */
public class RotRate extends MineBexBaseModel {

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("rot_rate")
    public int rotRate;

    @Expose
    @SerializedName("refund_num")
    public int refundNum;
}
