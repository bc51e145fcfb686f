package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The two labels of the row that folds and unfolds the cart tips.
 */
public class CartTipExpandData extends MineBexBaseModel {

    @SerializedName("fold")
    public String mFold;

    @SerializedName("unfold")
    public String mUnFold;
}
