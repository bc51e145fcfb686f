package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * How to follow the shop's official account: the key word to send and what to show.
 */
public class SubscribeInfoModel extends MineBexBaseModel {

    @SerializedName("key_word")
    public String key_word;

    @SerializedName("content")
    public List<String> content;

    @SerializedName("icon")
    public String icon;

    @SerializedName("desc")
    public String desc;

    @SerializedName("title")
    public String title;

    public String getKey_word() {
        return key_word;
    }

    public List<String> getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }
}
