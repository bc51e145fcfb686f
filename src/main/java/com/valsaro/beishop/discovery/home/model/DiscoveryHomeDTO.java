/*
 * Gson-mapped response model for the discovery home page. It holds page-level fields such as tabs,
 * the user, unread counts and ads, plus the feed list, which getList exposes through ListModel.
 * Each FeedItem carries the type string it inherits and one payload field for that type. analyseId
 * and analyseIdTrackData switch on that string to build tracking ids from the payload. The nested
 * static classes describe each payload shape: posts with their images, video, products and bottom
 * tag, as well as topics, lives, recommendations, tabs and trial cards.
 */
package com.valsaro.beishop.discovery.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.Image;
import com.valsaro.beishop.bdbase.multitype.core.TypeModel;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.discovery.comment.model.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * getList returns feedItems as the same list, so it is null when the response has no feed_items
 * key.
 */
public class DiscoveryHomeDTO extends MineBexBaseModel implements ListModel<DiscoveryHomeDTO.FeedItem> {

    @SerializedName("current_tab")
    public String currentTab;

    @SerializedName("feed_items")
    public ArrayList<FeedItem> feedItems;

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("middle_tab_configs")
    public ArrayList<CatTab> middleTabConfigs;

    @SerializedName("user")
    public DiscoveryResult.UserInfo user;

    @SerializedName("update_cnt")
    public String updateCount;

    @Expose
    @SerializedName("page_track_data")
    public String pageTrackData = "";

    @SerializedName("author_slogan")
    public String authorSlogan;

    // 未读数
    @SerializedName("tab_follow_unread_cnt")
    public int mTabFollowUnreadCnt;

    @SerializedName("ad_infos")
    public ArrayList<Ads> adsInfo;

    public String message;

    public boolean success;

    @Override
    public List<FeedItem> getList() {
        return feedItems;
    }

    public static class FeedItem extends TypeModel {

        public ArrayList<CatTab> tab;

        public PostDTO post;

        public TopicDTO topic;

        public LiveDTO live;

        public TitleDTO title;

        public SubTitleDTO sub_title;

        public EmptyDTO empty;

        public RecommendDTO recommend;

        public TrialDTO trial;

        /**
         * Reuses TitleDTO, so a closable title carries the same closable flag and text as a plain
         * title.
         */
        @SerializedName("closable_title")
        public TitleDTO closableTitle;

        @SerializedName("horizontal_recommend")
        public HorizontalRecommendDTO horizontalRecommend;//推荐关注

        /**
         * The type must be non-null, because a Java switch on a null String throws
         * NullPointerException. The payload for that type must also be present. Example: a post
         * with postId 42 and a bottom tag gives "心得_42_relation".
         */
        @Override
        public String analyseId() {
            StringBuilder sb = new StringBuilder();
            switch (type) {
                case "post":
                    sb.append("心得");
                    sb.append("_");
                    sb.append(post.postId);
                    // The relation suffix separates posts that carry a bottom tag from plain ones
                    // in tracking.
                    if (post.bottomTagInfo != null) {
                        sb.append("_");
                        sb.append("relation");
                    }
                    return sb.toString();
                case "topic":
                    sb.append("话题");
                    sb.append("_");
                    sb.append(topic.topicId);
                    return sb.toString();
                case "recommend":
                    // Returns the bare uid, which matches RecommendDTO.analyseId for the same
                    // user.
                    return String.valueOf(recommend.uid);
                case "trial":
                    sb.append("试用中心");
                    return sb.toString();
                default:
                    return "";
            }
        }

        /**
         * Only posts and topics carry their own item_track_data; every other type uses the
         * inherited value.
         */
        @Override
        public String analyseIdTrackData() {
            switch (type) {
                case "post":
                    return post.mItemTrackData;
                case "topic":
                    return topic.mItemTrackData;
                default:
                    return super.analyseIdTrackData();
            }
        }
    }

    /**
     * Texts for an empty-state feed item.
     */
    public static class EmptyDTO extends MineBexBaseModel {
        public String title;

        @SerializedName("sub_title")
        public String subTitle;
    }

    public static class TitleDTO extends MineBexBaseModel {
        public boolean closable;
        public String text;
    }

    /**
     * postType holds string codes, and only the video code is checked here.
     */
    public static class PostDTO extends MineBexBaseModel {

        private static final String TYPE_IMG = "1";
        private static final String TYPE_VIDEO = "2";

        @SerializedName("member_id")
        public String mMemberId;

        /**
         * postId is the identity used by equals and hashCode.
         */
        @SerializedName("post_id")
        public int postId;

        @SerializedName("post_type")
        public String postType;

        @SerializedName("subject")
        public String subject;

        @SerializedName("summary")
        public String summary;

        @SerializedName("bgcolor")
        public String bgColor;

        @SerializedName("post_imgs")
        public ArrayList<String> postImgs;

        @SerializedName("gmt_create")
        public String gmtCrate;

        @SerializedName("liked_cnt")
        public String likeCount;

        @SerializedName("share_cnt")
        public String shareCount;

        @SerializedName("comment_cnt")
        public String commentCount;

        @SerializedName("target_url")
        public String target;

        //发布者信息
        @SerializedName("user")
        public DiscoveryResult.UserInfo user;

        @SerializedName("comment_lists")
        public ArrayList<Comment> commentLists;

        //是否被赞
        @SerializedName("liked")
        public int liked;

        @SerializedName("comment_target_url")
        public String commentTargetUrl;

        @SerializedName("share_target_url")
        public String shareTargetUrl;

        @SerializedName("like_users")
        public ArrayList<DiscoveryResult.UserInfo> likeUsers;

        @SerializedName("bottom_tag")
        public BottomTagInfo bottomTagInfo;

        //没有视频时为 null
        @SerializedName("post_video")
        public VideoDTO videoInfo;

        @SerializedName("item_track_data")
        public String mItemTrackData;

        //图片信息 ImageDTO
        @SerializedName("imginfo")
        public ImageDTO imgInfo;

        @SerializedName("product_list")
        public ArrayList<ProductDTO> productList;

        // 帖子左下角的标签
        @SerializedName("tag_bottom_left")
        public Image mFloatTag;

        @SerializedName("tag_title_left")
        public Image mTitleHeadTag;

        @SerializedName("share_board")
        public ShareNewInfo mShareNewInfo;

        //帖子图片数量
        @SerializedName("img_count")
        public int mImgCount;

        /**
         * A null or unknown postType returns false, so such posts are treated as non-video.
         */
        public boolean isVideoType() {
            return TYPE_VIDEO.equals(postType);
        }

        /**
         * Two posts are equal when their postId matches, so the same post from different pages
         * compares equal even if other fields differ.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            PostDTO inst = (PostDTO) obj;
            return inst.postId == postId;
        }

        /**
         * Returns postId directly, which keeps it consistent with equals: equal posts hash alike.
         */
        @Override
        public int hashCode() {
            return postId;
        }
    }

    /**
     * Absent width or height keys leave the ints at 0.
     */
    public static class ImageDTO extends MineBexBaseModel {
        //image 高度
        public int height;
        //image width
        public int width;
        //图片url
        public String url;
    }

    //post 底部标签
    public static class BottomTagInfo extends MineBexBaseModel {

        public String img;

        //关联文本
        public String content;

        public String bgcolor;

        //text_color
        @SerializedName("text_color")
        public String textColor;
    }

    /**
     * Wraps the tag image and the nested playback details; either can be null independently.
     */
    public static class VideoDTO extends MineBexBaseModel {

        //视频角标
        @SerializedName("video_tag")
        public String videoTag;

        //视频详情
        @SerializedName("video_info")
        public VideoInfo videoInfo;
    }

    /**
     * width and height stay 0 when the keys are missing.
     */
    public static class VideoInfo extends MineBexBaseModel {

        @SerializedName("video_url")
        public String videoUrl;

        //视频封面，静态图
        @SerializedName("image")
        public String image;

        @SerializedName("gif_img")
        public String gifImg;

        //图片高度
        @SerializedName("height")
        public int height;

        //图片宽度
        @SerializedName("width")
        public int width;
    }

    /**
     * price is an int here, in whatever unit the server sends.
     */
    public static class ProductDTO extends MineBexBaseModel {

        @SerializedName("title")
        public String title;

        @SerializedName("img")
        public String img;

        @SerializedName("price")
        public int price;

        @SerializedName("target")
        public String target;

        @SerializedName("iid")
        public int iid;

        @SerializedName("pid")
        public int pid;


    }

    public static class SubTitleDTO extends MineBexBaseModel {

        @SerializedName("text")
        public String text;
    }

    /**
     * Int constants are declared here next to the liveStatus field.
     */
    public static class LiveDTO extends MineBexBaseModel {
        public static final int PREVIEW = 1;
        public static final int LIVE = 2;
        public static final int VOD = 3;

        @SerializedName("image")
        public String image;

        @SerializedName("title")
        public String title;

        @SerializedName("target")
        public String target;

        @SerializedName("begin_time")
        public String beginTime;

        @SerializedName("status_desc")
        public String statusDesc;

        @SerializedName("live_status")
        public int liveStatus;

        @SerializedName("user")
        public DiscoveryResult.UserInfo user;

        @SerializedName("live_id")
        public int liveId;

        @SerializedName("relate_products")
        public List<LiveProduct> relateProducts;

        @SerializedName("product_show_type")
        public int productShowType;

        @SerializedName("status_tag")
        public String status_tag;
    }

    public static class LiveProduct extends MineBexBaseModel {

        public String title;

        public String img;

        public int price;

        public String target;

        public int iid;

    }

    /**
     * analyseId exposes the uid so this item can be tracked the same way as a recommend feed item.
     */
    public static class RecommendDTO extends MineBexBaseModel {

        public String avatar;

        @Override
        public String analyseId() {
            return String.valueOf(uid);
        }

        @SerializedName("intro")
        public String intro;

        @SerializedName("relation_tag")
        public String relationTag;

        @SerializedName("imgs")
        public ArrayList<String> imgs;

        public String nick;
        public long uid;
        /**
         * hasFollow defaults to false when the key is absent, because the initializer runs before
         * Gson fills fields.
         */
        public boolean hasFollow = false;

        public String target;
    }

    /**
     * Groups several RecommendDTO entries for one horizontal recommendation row.
     */
    public static class HorizontalRecommendDTO extends MineBexBaseModel {

        @SerializedName("recommend_items")
        public ArrayList<RecommendDTO> items;
    }

    /**
     * tab, desc, type and showDot map by their field names; showPoint comes from show_trace_point.
     */
    public static class CatTab extends MineBexBaseModel {

        public String tab;

        public String desc;

        public String type;

        // 是否显示圆点
        public boolean showDot;

        @SerializedName("show_trace_point")
        public boolean showPoint;

        @SerializedName("tag_img_obj")
        public Image imgTag;
    }

    /**
     * A topic card with text, colors, background images and avatars. mItemTrackData feeds
     * FeedItem.analyseIdTrackData for topic items.
     */
    public static class TopicDTO extends MineBexBaseModel {

        @SerializedName("subject")
        public String subject;

        @SerializedName("summary")
        public String summary;

        @SerializedName("img")
        public String img;

        @SerializedName("target_url")
        public String target;

        @SerializedName("topic_id")
        public int topicId;

        @SerializedName("bgcolor")
        public String bgColor;

        @SerializedName("topic_text")
        public String topicText;

        @SerializedName("text_color")
        public String txtColor;

        public ArrayList<String> avatars;

        @SerializedName("bgimg")
        public String mBgImg;

        @SerializedName("topic_bgimg")
        public String mTopicBgImg;

        @SerializedName("topic_tag")
        public String mTag;

        @SerializedName("item_track_data")
        public String mItemTrackData;
    }

    /**
     * A trial-center card. It is tracked only by the fixed analyseId string, with no per-item id.
     * mBgimgHeight stays 0 when bgimg_height is absent.
     */
    public static class TrialDTO extends MineBexBaseModel {

        @SerializedName("trial_bgimg")
        public String mTrialBgimg;

        @SerializedName("trial_tag")
        public String mTrialTag;

        @SerializedName("text_color")
        public String txtColor;

        @SerializedName("trial_text")
        public String mTrialText;

        @SerializedName("avatars")
        public List<String> mAvatars;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("sub_title")
        public String mSubTitle;

        @SerializedName("bgcolor")
        public String mBgcolor;

        @SerializedName("target_url")
        public String mTargetUrl;

        @SerializedName("bgimg_height")
        public int mBgimgHeight;
    }
}
