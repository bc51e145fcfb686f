package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer of an order button's add-to-cart call: the new cart id used to open the pay page.
 */
public class AddCartResult extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("cart_id")
    public int cartId;
}
