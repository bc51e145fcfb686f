/*
 * Gson-mapped response of the topic info request: one page of feed items plus the topic's header
 * text and image, paging values, share data, tracking data and the content shown when the topic
 * has no posts. getList exposes feedItems through ListModel, so list and paging code reads the
 * page's items without knowing this type. Every JSON key is bound through @SerializedName, so the
 * Java field names can differ freely from the server keys.
 */
package com.valsaro.beishop.discovery.topic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.upload.net.model.BaseModel;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO;

import java.util.ArrayList;
import java.util.List;

public class TopicHomeResult extends BaseModel implements ListModel<DiscoveryHomeDTO.FeedItem> {

    /**
     * Returned as-is by getList, so it is null when the response has no "feed_items" key.
     */
    @SerializedName("feed_items")
    public ArrayList<DiscoveryHomeDTO.FeedItem> feedItems;

    @SerializedName("avatars")
    public List<String> mAvatars;

    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("page")
    public int mPage;

    @SerializedName("page_size")
    public int mPageSize;

    @SerializedName("topic_id")
    public int mTopicId;

    @SerializedName("update_cnt")
    public String mUpdateCountStr;

    @SerializedName("topic_img")
    public String mTopicImg;

    @SerializedName("topic_subject")
    public String mSubject;

    @SerializedName("topic_content")
    public String mContent;

    @SerializedName("topic_text")
    public String mJoinText;

    @SerializedName("guide_publish_text")
    public String mPublishButtonText;

    @SerializedName("read_more_url")
    public String mReadMoreUrl;

    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData ="";

    @SerializedName("share_board")
    public ShareNewInfo mShareNewInfo;

    /**
     * Same type that TopicEmptyProvider reads through TopicFeedItem.mEmptyData; it may be null,
     * and that provider skips filling its views in that case.
     */
    @SerializedName("no_post_info")
    public TopicEmptyData mEmptyData;

    @Override
    public List<DiscoveryHomeDTO.FeedItem> getList() {
        return feedItems;
    }

    /**
     * The icon fields are image locations handed to ImageLoader, and the title fields are plain
     * text set on TextViews.
     */
    public static class TopicEmptyData {
        @SerializedName("no_post_icon")
        public String noPostIcon;
        @SerializedName("no_post_title")
        public String noPostTitle;
        @SerializedName("no_post_text")
        public String noPostText;
        @SerializedName("publish_icon")
        public String publishIcon;
        @SerializedName("publish_title")
        public String publishTitle;
    }

}
