package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * Commission of an item as the home and product pages receive it: the shared commission (label and
 * amount in cents) plus the growth values a buyer earns and, for items whose commission differs
 * by SKU, the commission range as text.
 */
public class CommissionModel extends com.valsaro.beishop.bdbase.model.CommissionModel {

    @SerializedName("growth_values")
    public String mGrowthValues;

    @SerializedName("region_value")
    public String mRegionValue;
}
