package com.valsaro.minebex.tab;

import android.graphics.drawable.BitmapDrawable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One tab of a tab container page: its title and icons (with their selected forms), and the page
 * it shows, a Weex page or a web page.
 */
public class TabItem extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    /** Colours as "#rrggbb". */
    @SerializedName("text_color")
    public String textColor;

    @SerializedName("selected_text_color")
    public String selectedTextColor;

    @SerializedName("icon")
    public String iconUrl;

    @SerializedName("selected_icon")
    public String selectedIconUrl;

    @SerializedName("url")
    public String url;

    @SerializedName("is_weex")
    public boolean isWeex;

    @SerializedName("hide_status_bar")
    public boolean hideStatusBar;

    @SerializedName("dark_status_bar")
    public boolean darkStatusBar;

    /** The loaded icons. */
    public transient BitmapDrawable iconDrawable;
    public transient BitmapDrawable selectedIconDrawable;
}
