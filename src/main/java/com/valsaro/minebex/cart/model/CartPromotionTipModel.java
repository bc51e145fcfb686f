package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The promotion's tip above the product list: a label and the rule it describes.
 */
public class CartPromotionTipModel extends MineBexBaseModel {

    @Expose
    @SerializedName("label_text")
    public String mLabelText;

    @Expose
    @SerializedName("desc")
    public String mDesc;
}
