/*
 * Gson model for one page of a community feed of live broadcasts. has_more, page and page_size
 * describe paging, and each feed item wraps a live entry, its related products and a subtitle
 * object.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CommunityLiveAnchorHomeListModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    /**
     * The data key is typed as a plain String here, so a JSON object under that key would not fit
     * this field.
     */
    @SerializedName("data")
    public String mData;
    @SerializedName("page")
    public int mPage;
    @SerializedName("user_login_seller")
    public boolean mUserLoginSeller;
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("user_login_type")
    public int mUserLoginType;
    @SerializedName("page_size")
    public int mPageSize;
    @SerializedName("feed_items")
    public List<FeedItems> mFeedItems;

    public static class FeedItems extends MineBexBaseModel {

        @SerializedName("type")
        public String mType;
        @SerializedName("live")
        public Live mLive;
        /**
         * Under the same sub_title key, this level expects an object with a text field, while Live
         * reads sub_title as a plain string.
         */
        @SerializedName("sub_title")
        public SubTitle mSubTitle;

        public static class SubTitle extends MineBexBaseModel {
            @SerializedName("text")
            public String mText;
        }

        public static class Live extends MineBexBaseModel {

            @SerializedName("begin_time")
            public int mBeginTime;
            @SerializedName("title")
            public String mTitle;
            /**
             * Read as an int here, while live ids in the chat messages are strings.
             */
            @SerializedName("live_id")
            public int mLiveId;
            @SerializedName("sub_title")
            public String mSubTitle;
            @SerializedName("live_status")
            public String mLiveStatus;
            @SerializedName("target")
            public String mTarget;
            @SerializedName("status_tag")
            public String mStatusTag;
            @SerializedName("relate_products")
            public List<RelateProducts> mRelateProducts;
            @SerializedName("image")
            public String mImage;
            @SerializedName("square_img")
            public String mSquareImg;
            /**
             * The like count arrives as text, so it can be shown as given without formatting.
             */
            @SerializedName("like_cnt")
            public String mLikeCnt;
            @SerializedName("status_desc")
            public String mStatusDesc;

            public static class RelateProducts extends MineBexBaseModel {

                @SerializedName("target")
                public String mTarget;
                @SerializedName("title")
                public String mTitle;
                @SerializedName("img")
                public String mImg;
                /**
                 * The price is an integer. Its unit is set by the server.
                 */
                @SerializedName("price")
                public int mPrice;
                @SerializedName("iid")
                public String mIid;
            }

        }

    }
}
