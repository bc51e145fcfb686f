package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Users brought back by a shared material, with the text shown above them.
 */
public class UserRecallData extends MineBexBaseModel {

    @SerializedName("share_text")
    public String shareText;

    @SerializedName("list")
    public List<UserInfo> list;

    public static class UserInfo extends MineBexBaseModel {
        @SerializedName("avatar")
        public String avatar;

        @SerializedName("nick")
        public String nick;
    }
}
