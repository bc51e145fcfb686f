/*
 * Models the response for a user's own discovery page as parsed with Gson. It carries profile
 * counts and header data, one page of posts with a has-more flag, texts for the no-posts and
 * publish prompts, and jump targets. The class extends PagedModel, and getList hands the posts to
 * list code through ListModel.
 */
package com.valsaro.beishop.discovery.mine;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.beishop.discovery.home.model.PostItemModel;

import java.util.List;

public class MyDiscoveryListResult extends PagedModel implements ListModel<PostItemModel> {

    /**
     * Prompt data for publishing, read from the publish_post_info object.
     */
    public static class PublishPostInfo {
        @SerializedName("publish_icon")
        public String publishIcon;

        @SerializedName("publish_title")
        public String publishTitle;

        @SerializedName("publish_text")
        public String publishText;
    }

    /**
     * Data for the no-posts state, read from no_post_info; it also carries a publish icon and
     * title of its own.
     */
    public static class NoPostInfo {
        @SerializedName("no_post_icon")
        public String noPostIcon;

        @SerializedName("no_post_title")
        public String noPostTitle;

        @SerializedName("no_post_text")
        public String noPostText;

        public int postFlag;
        @SerializedName("publish_icon")
        public String publishIcon;

        @SerializedName("publish_title")
        public String publishTitle;

    }

    /**
     * The fan count is kept as text, while the following count below is mapped as an int.
     */
    @SerializedName("fans_cnt")
    public String totalFansNum;//粉丝数

    @SerializedName("following_cnt")
    public int totalAttentionNum;//关注数

    @SerializedName("follow_status")
    public int followStatus;

    //点赞总数
    @SerializedName("total_like_num")
    public int totalLikeNum;

    @SerializedName("total_share_num")
    public int totalShareNum;

    @SerializedName("like_share_cnt")
    public int likeShareCount;

    //我的收藏数
    @SerializedName("my_favorite_cnt")
    public String myFavoriteCount;

    @SerializedName("header_background")
    public String headerBackground;

    public String introduction;

    @SerializedName("avatar")
    public String avatar;//头像

    @SerializedName("nickname")
    public String nickName;//昵称

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("no_post_info")
    public NoPostInfo noPostInfo;

    @SerializedName("publish_post_info")
    public PublishPostInfo publishPostInfo;

    /**
     * One page of posts. getList returns this list as it is, so it stays null when the key is
     * absent from the response.
     */
    @SerializedName("posts")
    public List<PostItemModel> itemList;

    /**
     * Whether another page can be loaded after this one.
     */
    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("relation_tag")
    public String relationTag;
    @SerializedName("target_following")
    public String mMyFollowersTarget; // 关注列表
    @SerializedName("target_fans")
    public String mMyFansTarget; //粉丝列表
    @SerializedName("target_favorite")
    public String myFavoriteTarget; //我的收藏
    @SerializedName("im_target")
    public String mImTarget; // IM
    @SerializedName("im_text")
    public String mImText;

    @Override
    public List<PostItemModel> getList() {
        return itemList;
    }
}
