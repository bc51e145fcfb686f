/*
 * Gson model of the home config reply: a list of menu entries under "menus", each with an icon,
 * name, tips, target URL and hot tag icon read from snake_case keys.
 */
package com.valsaro.beishop.mine.home;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.upload.net.model.BaseModel;

import java.util.List;

public class MineHomeConfigResult extends BaseModel {

    @SerializedName("menus")
    public List<MenuItem2> mMenus;

    public static class MenuItem2 {

        @SerializedName("icon")
        public String icon;
        @SerializedName("name")
        public String name;
        @SerializedName("tips")
        public String tips;
        @SerializedName("target_url")
        public String targetUrl;
        @SerializedName("hot_tag_icon")
        public String hotTagIcon;
    }
}
