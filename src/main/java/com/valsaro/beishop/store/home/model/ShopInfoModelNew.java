/*
 * Gson reads a response wrapper into this model: a success flag, a message and the shop profile
 * from shop_info. shopInfo is null when the key is missing or null.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShopInfoModelNew extends MineBexBaseModel {

    @SerializedName("shop_info")
    public ShopInfoModel shopInfo;

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;
}
