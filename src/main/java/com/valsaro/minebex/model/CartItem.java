package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One shop's part of an order being paid: its products, where they ship from and the costs.
 */
public class CartItem extends MineBexBaseModel {

    @SerializedName("products")
    public List<Product> mProducts;

    @SerializedName("eid")
    public int mEId;

    @SerializedName("event_type")
    public String mEventType;

    @SerializedName("brand")
    public String mBrand;

    @SerializedName("ship_city")
    public String mShipCity;

    @SerializedName("expenses")
    public List<ExpensesInfo> mExpenses;
}
