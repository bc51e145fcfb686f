package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.home.model.CommissionModel;

/**
 * A product in the row of the searched brand: its picture, price in cents, the commission shown
 * to shopkeepers and its target.
 */
public class SearchResultBrandPdtItem extends MineBexBaseModel {

    @SerializedName("iid")
    public int mIId;

    @SerializedName("img")
    public String mImage;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("commission_info")
    public CommissionModel mCommissionInfo;

    @SerializedName("target")
    public String mTarget;
}
