/*
 * Gson model of a paged discovery feed. Each feed item is a TypeModel whose inherited type string
 * chooses which of its nested payloads analyseId reads: topic, post or recommended user. getList
 * hands the items to the generic list framework through ListModel. The nested classes are plain
 * data holders; PostDTO adds two helpers that turn raw codes into booleans.
 */
package com.valsaro.beishop.mine.collection.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.multitype.core.TypeModel;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryHomeDTO extends MineBexBaseModel implements ListModel<DiscoveryHomeDTO.FeedItem> {

    /**
     * With no SerializedName, these are mapped by their Java names under default Gson settings.
     */
    public boolean success;
    public String message;

    /**
     * 数据是否还有更多
     */
    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("update_cnt")
    public String updateCount;

    /**
     * 推荐页数据内容
     */
    @SerializedName("feed_items")
    public ArrayList<FeedItem> feedItems;

    /**
     * Starts as an empty string rather than null.
     */
    @Expose
    @SerializedName("page_track_data")
    public String pageTrackData = "";

    @Override
    public List<FeedItem> getList() {
        return feedItems;
    }

    public static class CatTab extends MineBexBaseModel {

        public String tab;
        public String type;

        /**
         * 是否显示红点
         */
        public boolean showDot;

        public String desc;
    }

    /**
     * A feed entry holding several optional payloads, with type choosing which one analyseId uses.
     */
    public static class FeedItem extends TypeModel {

        public ArrayList<CatTab> tab;

        @SerializedName("closable_title")
        public TitleDTO closableTitle;

        @SerializedName("title")
        public TitleDTO title;

        @SerializedName("empty")
        public EmptyDTO empty;

        @SerializedName("horizontal_recommend")
        public HorizontalRecommendDTO horizontalRecommend;

        @SerializedName("recommend")
        public RecommendDTO recommend;

        public TopicDTO topic;

        public PostDTO post;

        @Override
        public String analyseId() {
            switch (type) {
                case "topic":
                    return String.valueOf("话题_" + topic.topicId);
                case "post":
                    return String.valueOf("心得_" + post.postId);
                case "recommend":
                    return String.valueOf(recommend.uid);
            }
            return "";
        }
    }

    /**
     * Profile of the user who published a post.
     */
    public static class UserInfo extends MineBexBaseModel {

        /**
         * 头像
         */
        @Expose
        @SerializedName("avatar")
        public String avatar;

        /**
         * 昵称
         */
        @Expose
        @SerializedName("nick")
        public String nick;

        @SerializedName("intro")
        public String intro;

        @SerializedName("uid")
        public long uid;
    }

    /**
     * One user post. postType and mIsDeleted arrive as codes that isVideoType and isDeleted turn
     * into booleans.
     */
    public static class PostDTO extends MineBexBaseModel {

        private static final String TYPE_VIDEO = "2";
        private static final String TYPE_IMG = "1";


        private static final int STATE_NOT_DELETED = 0;
        private static final int STATE_DELETED = 1;

        @SerializedName("post_id")
        public int postId;

        @SerializedName("post_type")
        public String postType;

        /**
         * 标题
         */
        public String subject;

        /**
         * 摘要
         */
        public String summary;

        /**
         * 形式是图片时的图片信息
         */
        @SerializedName("imginfo")
        public ImageDTO imgInfo;

        public int liked;

        /**
         * 背景色
         */
        @SerializedName("bgcolor")
        public String bgColor;

        /**
         * 评论数量
         */
        @SerializedName("comment_cnt")
        public String commentCount;

        /**
         * 发布用户
         */
        @SerializedName("user")
        public UserInfo user;

        /**
         * 发布时间
         */
        @SerializedName("gmt_create")
        public String gmtCrate;

        /**
         * 点击目标
         */
        @SerializedName("target_url")
        public String target;

        @SerializedName("post_imgs")
        public ArrayList<String> postImgs;

        @SerializedName("share_cnt")
        public String shareCount;

        @SerializedName("liked_cnt")
        public String likeCount;

        @SerializedName("share_target_url")
        public String shareTargetUrl;

        /**
         * 视频信息
         */
        @SerializedName("post_video")
        public VideoDTO videoInfo;

        @SerializedName("comment_target_url")
        public String commentTargetUrl;

        /**
         * 图片集数量
         */
        @SerializedName("img_count")
        public int mImgCount;

        /**
         * 帖子是否被删除
         */
        @SerializedName("is_deleted")
        public int mIsDeleted = 0;

        public boolean isDeleted(){
            // Only the value 1 means deleted; any other number reads as not deleted.
            return mIsDeleted == STATE_DELETED;
        }

        /**
         * 帖子类型，1=图片 2=视频
         */
        public boolean isVideoType(){
            // Only the string "2" means video, and null, "1" or any other value gives false. The
            // constant-first equals keeps a null postType from throwing.
            return TYPE_VIDEO.equals(postType);
        }

        /**
         * Explicit no-argument constructor, so field initializers such as mIsDeleted = 0 run when
         * an instance is built through it.
         */
        public PostDTO() {

        }

    }

    /**
     * Text with a closable flag, used by FeedItem for both title and closable_title.
     */
    public static class TitleDTO extends MineBexBaseModel {
        public String text;
        public boolean closable;
    }

    public static class EmptyDTO extends MineBexBaseModel {
        public String title;
        @SerializedName("sub_title")
        public String subTitle;
    }

    /**
     * Wraps a row of RecommendDTO entries read from recommend_items.
     */
    public static class HorizontalRecommendDTO extends MineBexBaseModel {
        @SerializedName("recommend_items")
        public ArrayList<RecommendDTO> items;
    }

    /**
     * A recommended user with sample images; hasFollow stays false when the JSON omits it.
     */
    public static class RecommendDTO extends MineBexBaseModel {

        /**
         * 是否已关注
         */
        public boolean hasFollow = false;

        public ArrayList<String> imgs;
        public long uid;
        public String avatar;
        public String intro;
        public String nick;
        public String target;

        @Override
        public String analyseId() {
            return String.valueOf(uid);
        }

    }

    /**
     * Topic card with text, images, participant avatars and a tag; the large and small background
     * images come from the separate keys bgimg and topic_bgimg.
     */
    public static class TopicDTO extends MineBexBaseModel {
        public String subject;
        @SerializedName("img")
        public String img;
        public String summary;
        @SerializedName("topic_id")
        public int topicId;
        @SerializedName("topic_text")
        public String topicText;
        @SerializedName("target_url")
        public String target;
        @SerializedName("bgcolor")
        public String bgColor;
        public ArrayList<String> avatars;
        /**
         * 大背景图
         */
        @SerializedName("bgimg")
        public String mBgImg;
        /**
         * 小背景图
         */
        @SerializedName("topic_bgimg")
        public String mTopicBgImg;

        @SerializedName("topic_tag")
        public String mTag;

    }

    public static class ImageDTO extends MineBexBaseModel {
        public String url;
        public int width;
        public int height;
    }

    public static class VideoDTO extends MineBexBaseModel {

        @SerializedName("video_tag")
        public String videoTag;
    }

}
