/*
 * Gson model for a second home tab, holding its name, an int web-enable flag and a web URL, each
 * in a buyer and a seller variant. @Expose with @SerializedName maps every field to its snake_case
 * JSON key.
 */
package com.valsaro.beishop.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HomeTabTwoModel extends MineBexBaseModel {
    @Expose
    @SerializedName("home_tab_two_name_buyer")
    public String homeTabTwoNameBuyer;
    @Expose
    @SerializedName("home_tab_two_name_seller")
    public String homeTabTwoNameSeller;
    @Expose
    @SerializedName("home_tab_web_enable_buyer")
    public int homeTabWebEnableBuyer;
    @Expose
    @SerializedName("home_tab_web_enable_seller")
    public int homeTabWebEnableSeller;
    @Expose
    @SerializedName("home_tab_web_url_buyer")
    public String homeTabWebUrlBuyer;
    @Expose
    @SerializedName("home_tab_web_url_seller")
    public String homeTabWebUrlSeller;
}
