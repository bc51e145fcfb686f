/*
 * Gson reads a friend-recommendation block into this model: the author's avatar and name, a
 * description and a list of recommended users. For each user the model holds an id, a link, a
 * follow status and a material count.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RecommendModel extends MineBexBaseModel {
    @SerializedName("avatar")
    public String avatar;//头像
    @SerializedName("nick")
    public String nick;//昵称
    @SerializedName("desc")
    public String desc;//描述[圈子推荐 已为您推荐以下好友，马上去看看吧!]
    @SerializedName("recommend_list")
    public List<RecommendListBean> recommendList;

    public static class RecommendListBean extends MineBexBaseModel {
        @SerializedName("uid")
        public int uid;
        @SerializedName("nick")
        public String nick;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("target")
        public String target;
        /**
         * followStatus holds the server's int status. The local boolean followed below is
         * separate, and no code here keeps the two in step.
         */
        @SerializedName("follow_status")
        public int followStatus;
        @SerializedName("material_total")
        public int materialTotal;

        /**
         * followed is local state set by view code. It starts as false and has no annotated key.
         */
        public boolean followed = false;
    }
}
