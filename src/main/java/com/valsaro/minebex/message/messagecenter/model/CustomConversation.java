package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * An entry of the message center's top menu: its icon, name, the badge type counted for it and
 * the page it opens.
 */
public class CustomConversation extends MineBexBaseModel {
    @Expose
    @SerializedName("menu_icon")
    public String menu_icon;

    @Expose
    @SerializedName("menu_name")
    public String menu_name;

    @Expose
    @SerializedName("menu_type")
    public String menu_type;

    @Expose
    @SerializedName("target_url")
    public String mTargetUrl;
}
