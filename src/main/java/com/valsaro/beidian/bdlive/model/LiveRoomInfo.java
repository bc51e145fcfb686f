/*
 * Gson model of a live room as a whole. It holds the stream URL, the anchor, the IM app, user,
 * signature and group values for chat, and the room status, counts and follow state. It also holds
 * nested models for the product toast, sticker, lottery and lottery record, and links for the
 * agreement, product selection, outer entry and list.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class LiveRoomInfo extends MineBexBaseModel {

    /**
     * Compared with followStatus, where 1 means the room is not followed.
     */
    public static final int NOT_FOLLOWED = 1;

    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("live_id")
    public int liveId;
    @SerializedName("title")
    public String title;
    /**
     * The key anchor_info is read into the field user, which holds uid, nick and avatar as
     * strings.
     */
    @SerializedName("anchor_info")
    public UserInfo user;
    @SerializedName("play_url")
    public String playUrl;
    @SerializedName("live_desc")
    public String liveDesc;
    /**
     * Read as a long here, while the community feed reads begin_time as an int.
     */
    @SerializedName("begin_time")
    public long beginTime;
    @SerializedName("view_count")
    public int viewCount;
    @SerializedName("like_count")
    public int likeCount;
    /**
     * The four im_ fields arrive together from the server and are all kept as strings.
     */
    @SerializedName("im_app_id")
    public String imAppId;
    @SerializedName("im_uid")
    public String imUid;
    @SerializedName("im_usersig")
    public String imUserSig;
    @SerializedName("im_group_id")
    public String imGroupId;
    /**
     * The key product_toast_info is read into productInfo.
     */
    @SerializedName("product_toast_info")
    public ProductInfo productInfo;
    @SerializedName("sticker_img")
    public String stickerImg;
    @SerializedName("sticker_img_info")
    public StickerImgInfo stickerImgInfo;
    @SerializedName("countdown")
    public int countdown;
    @SerializedName("live_notice")
    public String liveNotice;
    /**
     * Holds a LiveStatus code: 1 for preview, 2 for live, 3 for ended.
     */
    @SerializedName("live_status")
    public int liveStatus;
    /**
     * The key nick_color_list is read into colors, a list of colour strings.
     */
    @SerializedName("nick_color_list")
    public List<String> colors;
    @SerializedName("product_count")
    public int productCount;
    @SerializedName("heat_value_desc")
    public String heatValueDesc;
    @SerializedName("user_nick")
    public String nick;
    /**
     * trailer_bg_img is read into bgImg.
     */
    @SerializedName("trailer_bg_img")
    public String bgImg;           //预告的背景图

    /**
     * 关注状态，1为未关注
     */
    @SerializedName("follow_status")
    public int followStatus;


    /**
     * 是否展示直播协议
     */
    @SerializedName("show_live_agreement")
    public boolean showLiveAgreement;

    @SerializedName("live_contract_link")
    public String liveContractLink;


    @SerializedName("live_outer_text")
    public String liveOuterText;

    @SerializedName("live_outer_target")
    public String liveOuterTarget;

    @SerializedName("select_product_link")
    public String selectProductLink;

    @SerializedName("live_list_target")
    public String liveListTarget;

    /**
     * The key lottery_word_info is read into lotteryInfo.
     */
    @SerializedName("lottery_word_info")
    public LotteryInfo lotteryInfo;

    @SerializedName("lottery_record_info")
    public LotteryRecordInfo lotteryRecordInfo;

    /**
     * The fields of an interface are implicitly public static final, so these codes work as plain
     * int constants.
     */
    public interface LiveStatus {
        int PREVIEW = 1; // 预览中
        int LIVING  = 2; // 直播中
        int ENDED   = 3; // 已结束
    }

    /**
     * Role codes are declared here, but no field in this model holds one.
     */
    public interface Role {
        int ANCHOR      = 1; // 主播
        int AUDIENCE    = 2; // 观众
    }

    public static class UserInfo extends MineBexBaseModel {

        @SerializedName("uid")
        public String uid;
        @SerializedName("nick")
        public String nick;
        @SerializedName("avatar")
        public String avatar;
    }

    /**
     * pid, price and shopkeeperPrice are ints, and showMore is a boolean flag.
     */
    public static class ProductInfo extends MineBexBaseModel {

        @SerializedName("pid")
        public int pid;
        @SerializedName("image")
        public String image;
        @SerializedName("title")
        public String title;
        @SerializedName("shopkeeper_price")
        public int shopkeeperPrice;
        @SerializedName("price")
        public int price;
        @SerializedName("show_more")
        public boolean showMore;
        @SerializedName("target")
        public String target;
    }

    /**
     * Matches LiveChatLotteryMessage in content but uses snake_case keys, and lotteryTime is a
     * long.
     */
    public static class LotteryInfo extends MineBexBaseModel {

        @SerializedName("background_color")
        public String backgroundColor;

        @SerializedName("icon")
        public String icon;

        @SerializedName("lottery_word")
        public String lotteryWord;

        @SerializedName("lottery_time")
        public long lotteryTime;
    }

    /**
     * The sticker's position and width are given as float ratios, not as pixels.
     */
    public static class StickerImgInfo extends MineBexBaseModel {

        @SerializedName("img_url")
        public String imgUrl;

        @SerializedName("top_ratio")
        public float topRatio;

        @SerializedName("left_ratio")
        public float leftRatio;

        @SerializedName("width_ratio")
        public float widthRatio;

    }

    /**
     * Icon, target and button text for the lottery record entry.
     */
    public static class LotteryRecordInfo extends MineBexBaseModel {
        @SerializedName("icon")
        public String icon;

        @SerializedName("target")
        public String target;

        @SerializedName("button_text")
        public String buttonText;
    }
}
