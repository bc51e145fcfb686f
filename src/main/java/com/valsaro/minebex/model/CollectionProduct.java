package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A product the user collected.
 */
public class CollectionProduct extends MineBexBaseModel {

    @SerializedName("product_id")
    public int productId;
}
