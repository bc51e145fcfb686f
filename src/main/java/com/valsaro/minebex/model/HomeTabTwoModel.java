package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * How the second home tab shows for buyers, sellers and visitors: its name and whether it is a web page.
 */
public class HomeTabTwoModel extends MineBexBaseModel {

    @SerializedName("home_tab_two_name_buyer")
    public String homeTabTwoNameBuyer;

    @SerializedName("home_tab_two_name_seller")
    public String homeTabTwoNameSeller;

    @SerializedName("home_tab_web_enable_visitor")
    public int homeTabWebEnableVisitor;

    @SerializedName("home_tab_web_enable_seller")
    public int homeTabWebEnableSeller;

    @SerializedName("home_tab_web_enable_buyer")
    public int homeTabWebEnableBuyer;

    @SerializedName("home_tab_web_url_seller")
    public String homeTabWebUrlSeller;

    @SerializedName("home_tab_web_url_buyer")
    public String homeTabWebUrlBuyer;
}
