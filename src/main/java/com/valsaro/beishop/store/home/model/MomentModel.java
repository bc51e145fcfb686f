/*
 * Gson fills one circle post from JSON. The post holds author data, item price and ids, text and
 * images, a video, the synced source post, button lists, agent text and commission. The nested
 * classes mirror nested JSON objects. BottomActionButtonBean holds per-button links, and the UI
 * sets its local flags afterwards. Absent keys give 0, false or null, so check every list and
 * nested bean for null before use.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;

import java.util.ArrayList;
import java.util.List;

public class MomentModel extends MineBexBaseModel {
    @SerializedName("avatar")
    public String avatar;//头像
    @SerializedName("nick")
    public String nick;//昵称
    @SerializedName("price")
    public int price;//价格
    @SerializedName("cms")
    public int cms;//预估佣金
    @SerializedName("iid")
    public int iid;//商品ID
    @SerializedName("uid")
    public int uid;
    @SerializedName("pid")
    public int pid;
    @SerializedName("desc")
    public String desc;//文本
    @SerializedName("imgs")
    public ArrayList<String> imgs;//图片地址集
    @SerializedName("shopkeeper_icon")
    public IconModel shopkeeperIcon;//店主icon
    @SerializedName("target")
    public String target;//自己分享图按钮跳转(点商品图)
    /**
     * gmt_create is read as a long. A missing key yields 0.
     */
    @SerializedName("gmt_create")
    public long gmtCreate;
    @SerializedName("moment_id")
    public int momentId;//日常分享 id
    //本地私有参数，记录是否评论超过两行
    public boolean hasExpand;
    @SerializedName("moment_target_info")
    public List<MomentTargetInfo> momentTargetInfos;//跳转话题、专栏、素材等入口
    //是否是自己发布的内容
    @SerializedName("own_moment")
    public boolean ownMoment;
    @SerializedName("bottom_action_btns")
    public List<BottomActionButtonBean> bottomActionButtonBeans;
    @SerializedName("right_fold_btns")
    public List<RightFoldButtonBean> rightFoldButtonBeans;//右下角功能菜单（删除等等）
    @SerializedName("product_target")
    public String productTarget;//圈子单品详情链接
    @SerializedName("agent_info")
    public AgentInfoModel agentInfo;

    @SerializedName("publish_time_desc")
    public String publishTimeDesc; //发布的时间文案
    @SerializedName("video_info")
    public VideoInfoBean videoInfo;//视频数据
    @SerializedName("sync_moment_info")
    public SyncMomentInfoBean syncMomentInfo;
    @SerializedName("commission")
    public CommissionModel commission;
    public int outer_platform;

    /**
     * Holds the source post that this moment syncs or forwards. Fields without annotations, such
     * as cms, img, price, title and the platform fields, are read from keys equal to their Java
     * names.
     */
    public static class SyncMomentInfoBean extends MineBexBaseModel {
        public int cms;
        @SerializedName("forward")
        public boolean forward;//转发状态 转发moment
        /**
         * img and imgs are both single strings, not lists. Split img on commas to get the separate
         * addresses.
         */
        public String img;//以逗号分隔
        @SerializedName("imgs")
        public String imgs;// 原图
        @SerializedName("text")
        public String text;// 文本

        @SerializedName("moment_source")
        public int momentSource;//moment_来源:文字图片转发=1，商品转发=2，视频转发=3
        //  10 为 优惠券
        @SerializedName("moment_type")
        public int momentType;
        public int price;
        public String title;
        public int origin_price;
        @SerializedName("iid")
        public int iid;
        @SerializedName("pid")
        public int pid;
        /**
         * Both coupon values are whole ints and default to 0 when the post is not a coupon post.
         */
        public int coupon_denomination;//优惠券面额
        public int coupon_amt;//优惠券券后价

        // 淘宝、天猫、京东。
        public int platform_code;
        // 平台名称
        public String platform_name;
        // 平台来源
        public String platform_source;
        public int outer_platform;
        public String outer_iid;
        public String target;
        public String outer_platform_name;
        /**
         * showScope is 0 when absent, which matches none of the listed scopes 1 to 3.
         */
        @SerializedName("show_scope")
        public int showScope;//朋友可见：1 店主可见；2店主、朋友可见；3 分销商可见）
        //视频地址，逗号分隔
        @SerializedName("videos")
        public String videos;
        //0 不是转发 非0 转发
        @SerializedName("parent_id")
        public int parentId;
    }

    /**
     * coverWidth and coverHeight default to 0. Any aspect ratio worked out as width divided by
     * height needs a zero check first.
     */
    public static class VideoInfoBean extends MineBexBaseModel {
        @SerializedName("video_tag")
        public String videoTag;//视频标签（综合标签、智能标签）
        @SerializedName("video_url")
        public String videoUrl;//视频地址
        @SerializedName("video_cover")
        public String videoCover;//视频封面图
        @SerializedName("cover_width")
        public int coverWidth;//宽，默认传 0.去掉bar后的宽度
        @SerializedName("cover_height")
        public int coverHeight;//高，默认传 0
    }

    public static class MomentTargetInfo extends MineBexBaseModel {
        @SerializedName("target")
        public String target;
        @SerializedName("name")
        public String name;
        /**
         * The color comes as a string and is not parsed here. Whatever turns it into a color value
         * must cope with null.
         */
        @SerializedName("color")
        public String color;
    }

    public static class RightFoldButtonBean extends MineBexBaseModel {
        @SerializedName("text")
        public String text;
        @SerializedName("target")
        public String target;
        /**
         * action is a free string. This class defines no set of valid values.
         */
        @SerializedName("action")
        public String action;
    }

    /**
     * One bottom button. Its fields fall into share, like, agent and forward groups, and its type
     * string arrives as it is sent. code_target and mIsAgentShared are written locally after an
     * agent action, not read from named JSON keys.
     */
    public static class BottomActionButtonBean extends MineBexBaseModel {

        @SerializedName("type")
        public String type;

        @SerializedName("title")
        public String title;
        @SerializedName("target")
        public String target;

        //分享链接
        @SerializedName("share_target")
        public SharePosterTarget mShareTarget;

        //点赞
        @SerializedName("liked")
        public boolean liked;
        @SerializedName("liked_target")
        public SharePosterTarget mLikedTarget;
        //代言
        @SerializedName("agent_target")
        public StorePostTarget mAgentTarget;
        // 代言之后弹出分享窗口
        public SharePosterTarget code_target;
        public boolean mIsAgentShared = false;//用于代言之后分享到指定渠道

        //转发
        @SerializedName("forward")
        public boolean forward;//转发状态 转发moment

        @SerializedName("forward_title")
        public String forwardTitle;//转发文案

        @SerializedName("num_string")
        public String number;
        @SerializedName("count_target")
        public SharePosterTarget mCountTarget;
    }

    public static class AgentInfoModel extends MineBexBaseModel {
        @SerializedName("agent_desc")
        public String agentDesc;//代言描述

    }

    public static class CommissionModel extends MineBexBaseModel {
        @SerializedName("commission_title")
        public String commissionTitle;//	预估收益标题
        /**
         * The commission amount is a whole number of yuan held in an int, and it reads as 0 when
         * absent.
         */
        @SerializedName("commission_value")
        public int commissionValue;//预估收益金额，元
        @SerializedName("commission_desc")
        public String commissionDesc;//	收益描述
    }
}
