package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Order switches from the app config (Gson view of the raw config): the texts of the order type
 * tabs of the shop keeper's order list.
 */
public class OrderConfig {

    @SerializedName("order_type_tabs")
    public List<String> mOrderTypeTabs;
}
