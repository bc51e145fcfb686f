/*
 * Gson-mapped product summary: ids, title, image, price and a target, used as the "item" object of
 * PdtMaterialModel.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;

public class ProductInfo {

    @SerializedName("event_id")
    public int eventId;
    @SerializedName("iid")
    public int iid;
    @SerializedName("product_id")
    public int productId;
    @SerializedName("title")
    public String title;
    @SerializedName("img")
    public String img;
    /**
     * An int field, so a fractional JSON number fails to parse.
     */
    @SerializedName("price")
    public int price;
    @SerializedName("target")
    public String target;
}
