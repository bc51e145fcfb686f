package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One line of the costs of an order: label, amount and an optional explanation.
 */
public class ExpensesInfo extends MineBexBaseModel {

    @SerializedName("key")
    public String mKey;

    @SerializedName("value")
    public String mValue;

    @SerializedName("detail")
    public String mDetail;

    @SerializedName("highlighted")
    public boolean mHighlighted;
}
