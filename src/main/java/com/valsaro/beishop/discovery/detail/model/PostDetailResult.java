/*
 * Gson-mapped response of the post-detail call, also used as the result type of the delete-post
 * request. Its top-level fields hold the post, its author, linked and similar products, images,
 * video, comments, topics, recommendations and share settings, each bound by @SerializedName to a
 * response key. Nested static classes model the sub-objects. PostInfo2 hides its like and favorite
 * flags behind boolean accessors, and ShareDetail.toShareInfo turns the share block into a
 * ShareInfo, filling in default platforms when the server sends none. The nested classes from
 * TopicListHolder onward carry no @SerializedName keys and, except PlaceholderModel, are filled
 * through their constructors.
 */
package com.valsaro.beishop.discovery.detail.model;

import android.text.TextUtils;

import androidx.annotation.ColorRes;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.upload.net.model.BaseModel;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.event.PublishProductSelectedEvent;
import com.valsaro.beishop.bdbase.model.Image;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.comment.model.Comment;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO;
import com.valsaro.beishop.discovery.publish.model.TopicModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 	帖子详情-data
 */
public class PostDetailResult extends BaseModel {

    /**
     * Returns the recommend_items list under a raw List type, so callers get unchecked elements;
     * it is null when the response omits that key.
     */
    public List getList() {
        return feedItems;
    }

    /**
     * 帖子id
     */
    @SerializedName("post_id")
    public Long postId;

    /**
     * 成员id
     */
    @SerializedName("member_id")
    public String mMemberId;

    /**
     * 是否删除
     */
    @SerializedName("is_deleted")
    public int mIsDelete;
    /**
     * 是否可以删除
     */
    @SerializedName("enable_delete")
    public boolean mCanDelete;

    /**
     * 分享细节
     */
    @SerializedName("share_info")
    public ShareDetail share_info;

    /**
     * 帖子详情
     */
    @SerializedName("post_info")
    public PostInfo2 post_info;

    /**
     * 用户信息
     */
    @SerializedName("user_info")
    public UserInfo user_info;

    /**
     * 关注状态
     */
    @SerializedName("follow_status")
    public int followStatus;

    /**
     * 商品列表
     */
    @SerializedName("product_info")
    public List<ProductInfo> product_infos;

    /**
     * 图片列表
     */
    @SerializedName("imgs")
    public ArrayList<Image> imgs;

    /**
     * 推荐列表
     */
    @SerializedName("recommend_items")
    public List<DiscoveryHomeDTO.FeedItem> feedItems;

    /**
     * Deserialized straight into ShareInfo, unlike share_info, which goes through
     * ShareDetail.toShareInfo before use.
     */
    @SerializedName("share_invite_info")
    public ShareInfo mInviteShareInfo;

    /**
     * Null when the response carries no video_info object.
     */
    @SerializedName("video_info")
    public VideoInfo videoInfo;

    /**
     * Comments bundled with the detail response; null if the key is absent.
     */
    @SerializedName("comment_lists")
    public List<Comment> mComments;

    /**
     * 当前登录用户信息
     */
    @SerializedName("current_login_user_info")
    public Comment.UserInfo mCurrentLoginUser;

    /**
     * Declared as ArrayList, so Gson builds an ArrayList for it.
     */
    @SerializedName("topic_info")
    public ArrayList<TopicModel> mTopicInfos;

    /**
     * 埋点相关字段
     */
    @SerializedName("page_track_data")
    public String mPageTrackData;

    /**
     * Uses the same ProductInfo shape as product_info; similar_product_text is the heading string
     * sent alongside it.
     */
    @SerializedName("similar_product_lists")
    public List<ProductInfo> mAlikeProductInfos;

    @SerializedName("similar_product_text")
    public String mAlikeProductTitle;

    /**
     * A second share payload of type ShareNewInfo, separate from share_info and share_invite_info.
     */
    @SerializedName("share_board")
    public ShareNewInfo shareNewInfo;

    /**
     * 是否显示「关注」的toast弹窗
     */
    @SerializedName(value = "can_toast_follow_guide")
    public boolean mCanToastFollowGuide;

    /**
     * 作者回复提示语
     */
    @SerializedName("author_slogan")
    public String mCommentHint;

    /**
     * The counts here are strings exactly as served, so callers must parse them before doing
     * arithmetic. The two flags stay private ints and are read through the accessors below.
     */
    public static final class PostInfo2 {

        /**
         * 文本内容
         */
        @SerializedName("content")
        public String content;

        /**
         * 文章内容字数
         */
        @SerializedName("word_cnt")
        public int wordCount;

        @SerializedName("create_at")
        public String createAt;

        @SerializedName("subject")
        public String subject;

        @SerializedName("comment_cnt")
        public String commentCount;

        @SerializedName("like_cnt")
        public String likeCount;

        @SerializedName("share_cnt")
        public String shareCount;

        @SerializedName("favorite_cnt")
        public String favoriteCount;

        /**
         * 是否收藏
         */
        @SerializedName("is_favorited")
        private int favorited;

        /**
         * 是否点过赞
         */
        @SerializedName("is_liked")
        private int liked;

        /**
         * True only when is_liked is exactly 1. A value of 0, any other number, or a missing key
         * (int default 0) gives false.
         */
        public boolean isLiked() {
            return liked == 1;
        }

        public boolean isFavorited() {
            return favorited == 1;
        }

        /**
         * Stores 1 or 0 so that isFavorited round-trips the value set here. There is no matching
         * setter for liked.
         */
        public void setFavorited(boolean favorited) {
            if (favorited) {
                this.favorited = 1;
            } else {
                this.favorited = 0;
            }
        }

    }

    /**
     * Author block of the post. Its toast fields carry a title, a body and a show time as sent by
     * the server.
     */
    public static final class UserInfo {

        public int flag;

        @SerializedName("uid")
        public long uid;

        @SerializedName("nick")
        public String nick;

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("relation_tag")
        public String relationTag;

        @SerializedName("toast_title")
        public String toastTitle;

        @SerializedName("toast_content")
        public String toastContent;

        @SerializedName("toast_show_time")
        public int toastShowTime;

    }

    /**
     * One product entry, used both for linked products and for similar products.
     */
    public static final class ProductInfo {

        /**
         * Off-shelf state as a raw int. It is not carried into toSelectedEvent.
         */
        @SerializedName("is_off_shelves")
        public int isOffShelves;

        /**
         * Static, so Gson neither reads nor writes it.
         */
        public static final int TYPE_PRODUCT = 1;

        /**
         * 商品图
         */
        @SerializedName("img")
        public String img;

        /**
         * 价格
         */
        @SerializedName("price")
        public int price;

        /**
         * 商品名称
         */
        @SerializedName("title")
        public String title;

        /**
         * 商品id
         */
        @SerializedName("product_id")
        public int productId;

        /**
         * 链接
         */
        @SerializedName("target")
        public String target;

        @SerializedName("item_track_data")
        public String itemTrackData;
        /**
         * Passed as the first argument of the selected event, ahead of productId.
         */
        @SerializedName("iid")
        public int iid;

        /**
         * Builds the event from iid, productId, img, title and price, passing null as the last
         * argument. The target, item_track_data and isOffShelves values are not carried over.
         */
        public PublishProductSelectedEvent toSelectedEvent() {
            return new PublishProductSelectedEvent(iid, productId, img, title, price, null);
        }
    }

    /**
     * Width and height stay 0 when the response omits them.
     */
    public static final class VideoInfo {

        @SerializedName("image")
        public String image;

        @SerializedName("video_url")
        public String videoUrl;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

    }

    public static final class ShareDetail {

        /**
         * 分享标题
         */
        @SerializedName("share_title")
        public String shareTitle;

        /**
         * 分享内容
         */
        @SerializedName("share_content")
        public String shareContent;

        /**
         * 分享图片
         */
        @SerializedName("share_img")
        public String shareImage;

        /**
         * 分享链接
         */
        @SerializedName("share_url")
        public String shareUrl;

        /**
         * A null or empty list here triggers the fallback platforms in toShareInfo.
         */
        @SerializedName("platforms")
        public List<String> platforms;

        /**
         * 弹框标题
         */
        @SerializedName("dlg_title")
        public String dialogTitle;

        /**
         * 弹框说明
         */
        @SerializedName("dlg_desc")
        public String dialogDesc;

        @SerializedName("need_border")
        public boolean needBorder;

        /**
         * Copies the share fields one-to-one into a new ShareInfo. The title is the only field
         * with a fallback, and platforms are defaulted when missing. Platform entries with labels
         * are built only when BdLoginState.isBdLoginType() returns true.
         */
        public ShareInfo toShareInfo() {
            ShareInfo shareInfo = new ShareInfo();
            // An empty or null title falls back to the content. For example, shareTitle "" with
            // shareContent "abc" yields both title and desc equal to "abc".
            shareInfo.title = !TextUtils.isEmpty(shareTitle) ? shareTitle : shareContent;
            shareInfo.desc = shareContent;
            shareInfo.img = shareImage;
            shareInfo.dlgTitle = dialogTitle;
            shareInfo.dlgDesc = dialogDesc;
            shareInfo.needBorder = needBorder;
            shareInfo.link = shareUrl;
            // The fallback is written back into this.platforms, so the ShareDetail keeps the
            // default list after the first call. Arrays.asList returns a fixed-size list.
            if (platforms == null || platforms.isEmpty()) {
                // 兜底
                if (BdLoginState.isBdLoginType()) {
                    this.platforms = Arrays.asList("weixin", "timeline", "timeline_multi_image", "savephoto");
                } else {
                    this.platforms = Arrays.asList("weixin", "timeline");
                }
            }
            // ShareInfo receives the same list reference as this ShareDetail, not a copy.
            shareInfo.platforms = this.platforms;

            // When isBdLoginType() is false, shareInfoPlatforms is never assigned and keeps
            // whatever ShareInfo starts with.
            if (BdLoginState.isBdLoginType()) {
                // 构建ShareInfoPlatform
                List<ShareInfo.ShareInfoPlatform> shareInfoPlatformList = new ArrayList<>(4);
                // Walks the platforms in order and adds one entry per recognised key. Strings
                // outside the four cases add nothing, so ["weixin", "qq"] yields a single entry.
                for (String platform : platforms) {
                    switch (platform) {
                        // The two link options set only platform and title, leaving iconResId at
                        // its default. The two image options below also set a drawable.
                        case "weixin": {
                            ShareInfo.ShareInfoPlatform platformModel = new ShareInfo.ShareInfoPlatform();
                            platformModel.platform = platform;
                            platformModel.title = "分享链接给\n好友";
                            shareInfoPlatformList.add(platformModel);
                        }
                            break;
                        case "timeline": {
                            ShareInfo.ShareInfoPlatform platformModel = new ShareInfo.ShareInfoPlatform();
                            platformModel.platform = platform;
                            platformModel.title = "分享链接到\n朋友圈";
                            shareInfoPlatformList.add(platformModel);
                        }
                            break;
                        case "timeline_multi_image": {
                            ShareInfo.ShareInfoPlatform platformModel = new ShareInfo.ShareInfoPlatform();
                            platformModel.platform = platform;
                            platformModel.iconResId = R.drawable.ic_share_wechat_pyq;
                            platformModel.title = "分享图片到\n朋友圈";
                            shareInfoPlatformList.add(platformModel);
                        }
                            break;
                        case "savephoto": {
                            ShareInfo.ShareInfoPlatform platformModel = new ShareInfo.ShareInfoPlatform();
                            platformModel.platform = platform;
                            platformModel.title = "保存图片";
                            platformModel.iconResId = R.drawable.ic_share_download_photo;
                            shareInfoPlatformList.add(platformModel);
                        }
                            break;
                    }
                }
                // Assigned even when no key matched, in which case ShareInfo gets an empty list.
                shareInfo.shareInfoPlatforms = shareInfoPlatformList;
            }
            return shareInfo;
        }
    }

    /**
     * Wraps a topic list so it can be handled as a single object.
     */
    public static final class TopicListHolder {
        public List<TopicModel> topics;
        public TopicListHolder(List<TopicModel> topics) {
            this.topics = topics;
        }
    }

    /**
     * Holds one plain string, set only through the constructor.
     */
    public static final class SubjectText {
        public String text;

        public SubjectText(String text) {
            this.text = text;
        }
    }

    /**
     * Has no fields; only its type carries meaning.
     */
    public static final class PlaceholderModel {
    }

    /**
     * Bundles a code, title, author and summary, all passed to the constructor.
     */
    public static final class LoginUserInfo {
        public int code;
        public String title;
        public Comment.UserInfo author;
        public String summary;

        public LoginUserInfo(int code, String title, Comment.UserInfo author, String summary) {
            this.code = code;
            this.title = title;
            this.author = author;
            this.summary = summary;
        }
    }

    public static final class ColorStyle {
        public int value;
        public int colorResId;

        public ColorStyle(int value, @ColorRes int colorResId) {
            this.value = value;
            this.colorResId = colorResId;
        }
    }

    /**
     * Holds an int id with its name, both fixed at construction.
     */
    public static final class IdNamePair {
        public int id;
        public String name;

        public IdNamePair(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Holds one string, set only through the constructor.
     */
    public static final class HintText {
        public String text;

        public HintText(String text) {
            this.text = text;
        }
    }

}
