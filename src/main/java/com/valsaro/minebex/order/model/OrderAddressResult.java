package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * The answer of OrderAddressGetRequest: the order's current receiving address.
 */
public class OrderAddressResult extends CommonData {

    @SerializedName("data")
    public OrderAddress mOrderAddress;
}
