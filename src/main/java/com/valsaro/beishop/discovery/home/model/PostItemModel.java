package com.valsaro.beishop.discovery.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.discovery.mine.MyDiscoveryListResult;

/**
 * One post card of a discovery grid. viewType 0 is a post; the list page also puts in 1 (empty
 * state, with noPostInfo) and 2 (write-post card, with publishPostInfo).
 */
public class PostItemModel {

    public static final String TYPE_VIDEO = "2";

    public int viewType;

    public MyDiscoveryListResult.NoPostInfo noPostInfo;

    public MyDiscoveryListResult.PublishPostInfo publishPostInfo;

    @SerializedName("post_id")
    public int postId;

    @SerializedName("post_type")
    public String postType;

    @SerializedName("subject")
    public String subject;

    @SerializedName("summary")
    public String summary;

    @SerializedName("target")
    public String target;

    @SerializedName("bg_color")
    public String bgColor;

    /**
     * Above 0 when the current user likes the post.
     */
    @SerializedName("liked")
    public int liked;

    /**
     * The like count as shown; may be a shortened text such as "1.2万".
     */
    @SerializedName("liked_cnt")
    public String likedCnt;

    @SerializedName("img_info")
    public PostImage imgInfo;

    @SerializedName("video_info")
    public VideoItem videoInfo;

    @SerializedName("user_info")
    public DiscoveryResult.UserInfo userInfo;

    /**
     * Only postType "2" counts as video, as on the feed rows.
     */
    public boolean isVideoType() {
        return TYPE_VIDEO.equals(postType);
    }

    public static class PostImage {
        @SerializedName("url")
        public String url;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;
    }

    /**
     * The video of a video post and the badge icon shown on its cover.
     */
    public static class VideoItem {
        @SerializedName("video_info")
        public VideoInfo videoInfo;

        @SerializedName("video_tag")
        public String videoTag;
    }

    public static class VideoInfo {
        @SerializedName("image")
        public String image;

        @SerializedName("gif_img")
        public String gifImg;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;
    }
}
