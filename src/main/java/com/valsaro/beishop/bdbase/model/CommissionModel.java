package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A shop owner's commission on an item: its label and its amount in cents.
 */
public class CommissionModel extends MineBexBaseModel {

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("value")
    public int mValue;
}
