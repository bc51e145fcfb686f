package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;

/**
 * Plain holder for a seller's avatar and title. It does not extend MineBexBaseModel.
 */
public class SellerInfo {

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("sell_title")
    public String sellTitle;

}
