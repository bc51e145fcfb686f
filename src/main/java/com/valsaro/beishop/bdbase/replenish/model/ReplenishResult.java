package com.valsaro.beishop.bdbase.replenish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer to a restock request: success, the message to show and the product's restock
 * requests now.
 */
public class ReplenishResult extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("replenish_info")
    public ReplenishInfo mReplenishInfo;
}
