package com.valsaro.minebex.model.net.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One entry of the home screen's bottom bar from the app config: the tab's name, its icon and
 * selected icon, and its type ("martshow", "cart", "mine", ... or "bg_img" for the bar's
 * background picture).
 */
public class HomeBottomTabs extends MineBexBaseModel {

    @SerializedName("tab_name")
    public String mTabname;

    @SerializedName("tab_img")
    public String mTabImg;

    @SerializedName("tab_select_img")
    public String mTabSelectImg;

    @SerializedName("tab_type")
    public String mTabType;
}
