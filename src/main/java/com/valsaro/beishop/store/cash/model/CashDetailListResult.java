/*
 * Gson model for one withdrawal's detail: status icon and text, CashDetailListModel title/value
 * rows under records, a comment, and optional tax-calculation info.
 */
package com.valsaro.beishop.store.cash.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

public class CashDetailListResult extends CommonData {
    @SerializedName("status_icon")
    public String statusImg;

    @SerializedName("status_desc")
    public String statusDesc;

    @SerializedName("records")
    public List<CashDetailListModel> itemList;

    @SerializedName("comment")
    public String comment;

    @SerializedName("tax_calculate")
    public TaxCalculateInfo taxCalculateInfo;
}
