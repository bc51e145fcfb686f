/*
 * Base Gson model for custom live-chat messages, holding the fields common to every chat message
 * type.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BaseLiveChatCustomMessage extends MineBexBaseModel {

    /**
     * The cmd field carries one of these codes. The codes run from 1 to 16 without gaps, and both
     * 3 and 16 are marked as plain text.
     */
    public static final int TYPE_ADD_CART = 1; //加入购物车
    public static final int TYPE_NOTICE = 2; //公告
    public static final int TYPE_PAILN_TEXT = 3; //普通消息
    public static final int TYPE_ENTER_LIVE = 4; //进入直播间
    public static final int TYPE_EXIT_LIVE = 5; //退出直播间
    public static final int TYPE_LIKE = 6; //为主播点赞
    public static final int TYPE_RED_PACKET = 7; //直播间红包
    public static final int TYPE_PRODUCT = 8; //直播间商品
    public static final int TYPE_PRODUCT_TOP = 9; //直播间Top商品
    public static final int TYPE_COUPON = 10; // 优惠券消息
    public static final int TYPE_LOTTERY = 11; // 抽奖消息
    public static final int TYPE_LOTTERY_WINNER_LIST = 12; // 中奖列表消息
    public static final int TYPE_START_PLAY = 13; //主播开播消息
    public static final int TYPE_PDT_INTRODUCE = 14; //推荐商品介绍消息
    public static final int TYPE_PDT_LIST_REFRESH = 15; //推荐商品详情页刷新
    public static final int TYPE_TEXT_NEW = 16;     // 普通消息

    /**
     * Subclasses in this package add fields for particular cmd types, so a JSON payload is read
     * into the subclass that matches its cmd.
     */
    @SerializedName("cmd")
    public int cmd;
    @SerializedName("liveId")
    public String liveId;
    @SerializedName("userName")
    public String userName;
    @SerializedName("count")
    public int count;
    @SerializedName("userAvatar")
    public String userAvatar;
    @SerializedName("msg")
    public String msg;
}
