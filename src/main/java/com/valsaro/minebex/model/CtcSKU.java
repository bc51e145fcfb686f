package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The property text of a chosen sku.
 */
public class CtcSKU extends MineBexBaseModel {

    @SerializedName("props")
    public String mProps;
}
