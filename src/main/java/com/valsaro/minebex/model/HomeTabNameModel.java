package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The names of the fifth home tab for buyers and sellers.
 */
public class HomeTabNameModel extends MineBexBaseModel {

    @SerializedName("tab_five_name_buyer")
    public String tabFiveNameBuyer;

    @SerializedName("tab_five_name_seller")
    public String tabFiveNameSeller;
}
