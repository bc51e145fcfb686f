/*
 * Gson model for one title and value pair in a withdrawal detail list, both kept as server-given
 * strings.
 */
package com.valsaro.beishop.store.cash.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CashDetailListModel extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("value")
    public String value;
}
