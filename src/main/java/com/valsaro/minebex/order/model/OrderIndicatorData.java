package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One tab of the order list's indicator: its text, the type it filters by and whether it is the
 * selected one.
 */
public class OrderIndicatorData extends MineBexBaseModel {

    @SerializedName("text")
    public String text;

    @SerializedName("type")
    public String type;

    @SerializedName("is_selected")
    public boolean isSelected;
}
