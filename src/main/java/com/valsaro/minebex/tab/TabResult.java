package com.valsaro.minebex.tab;

import android.graphics.drawable.BitmapDrawable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The answer of TabConfigRequest: whether it worked, why not, and the tabs.
 */
public class TabResult extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public TabData data;

    public static class TabData extends MineBexBaseModel {

        /** The tabs, left to right. */
        @SerializedName("configs")
        public List<TabItem> configs;

        /** The image behind the tab bar; none keeps the default background. */
        @SerializedName("tab_bg")
        public String tabBg;

        /** The loaded tabBg. */
        public transient BitmapDrawable tabBgDrawable;
    }
}
