package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * The answer of an add-to-cart action: success, the message to show, and the id of the new
 * cart line, which then goes into the trade.
 */
public class CartResultDTO extends CommonData {

    @SerializedName("cart_id")
    public String cartId;
}
