/*
 * Gson model for one withdrawal row. gmt_create holds seconds, which the list multiplies by 1000
 * before formatting, and apply_amt is an int cast to double for formatPrice.
 */
package com.valsaro.beishop.store.cash.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CashRecord extends MineBexBaseModel {
    @SerializedName("apply_amt")
    public int applyAmt;

    @SerializedName("status_desc")
    public String statusDesc;

    @SerializedName("gmt_create")
    public int gmtCreate;

    @SerializedName("comment")
    public String comment;

    @SerializedName("wid")
    public String wid;

    @SerializedName("withdraw_type")
    public int withdrawType;
}
