package com.valsaro.beishop.discovery.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Discovery feed data; UserInfo is the author or liking user shown on a post.
 */
public class DiscoveryResult extends MineBexBaseModel {

    public static class UserInfo {
        @SerializedName("uid")
        public long uid;

        @SerializedName("nick")
        public String nick;

        @SerializedName("avatar")
        public String avatar;

        /**
         * Where a tap on the user leads (the user's discovery home page).
         */
        @SerializedName("target_url")
        public String targetUrl;

        @SerializedName("relation_tag")
        public String relationTag;
    }
}
