package com.valsaro.minebex.message.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the orders between the user and a chat partner, and how many there are in all.
 */
public class C2COrderList extends MineBexBaseModel {
    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("orders")
    public List<C2COrder> mOrderList = new ArrayList<>();
}
