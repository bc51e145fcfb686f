package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The home page's title bar: the logo (a normal one and one for the atmosphere background, with
 * the logo's size), the hint of the search box and the red icon with its target.
 */
public class HomePageTitleInfo extends MineBexBaseModel {

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("atom_icon_url")
    public String atomIconUrl;

    @SerializedName("icon_width")
    public int iconWidth;

    @SerializedName("icon_height")
    public int iconHeight;

    @SerializedName("search_tip")
    public String searchTip;

    @SerializedName("home_red_icon")
    public HomeRedIcon homeRedIcon;

    public static class HomeRedIcon extends MineBexBaseModel {

        @SerializedName("red_img")
        public String redImg;

        @SerializedName("target")
        public String target;
    }
}
