package com.valsaro.beishop.bdbase.replenish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Restock requests for a sold out product: how many were asked, the text shown for it, and
 * whether this user asked.
 */
public class ReplenishInfo extends MineBexBaseModel {
    @SerializedName("replenish_desc")
    public String mReplenishDesc;

    @SerializedName("replenish_count")
    public int mReplenishCount;

    @SerializedName("is_replenish")
    public boolean isReplenish;
}
