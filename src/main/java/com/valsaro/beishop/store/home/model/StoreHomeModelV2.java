/*
 * Maps the store home page response onto plain fields that Gson fills by reflection. Each key
 * named in a @SerializedName is written into its field, and fields without one (sync_moment_info,
 * the DialogInfo, ContentModel, ParamsModel and SyncMomentInfoModel fields) are read from the key
 * spelled exactly like the field. The top level carries success, message and login flags plus one
 * nested bean per home section: notice bar, statistics, shop header, modules, moments, dialogs,
 * product, material, task and reward lists. There is no logic and no shared state. Keys the
 * response omits leave Java defaults (null, 0, false), except where a field has an initializer.
 * Every nested type is static, so Gson can create it without an enclosing instance.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.BdAnchorModel;
import com.valsaro.beishop.bdbase.model.BdIconPromotion;
import com.valsaro.beishop.store.product.ProductManagerModel;

import java.util.List;

/**
 * 购物小店首页数据Model（网络数据）
 */
public class StoreHomeModelV2 extends MineBexBaseModel {

    /**
     * Stays false when the key is missing, so an absent flag cannot be told apart from an explicit
     * false.
     */
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("top_notice_info")
    public TopNoticeInfoBean mTopNoticeInfo;

    @SerializedName("statistics_info")
    public StatisticsInfoBean mStatisticsInfo;

    @SerializedName("moment_info")
    public MomentInfo momentInfo;

    /**
     * Gson creates this class through its implicit no-argument constructor, so this initializer
     * runs first and the flag stays true unless the response carries the key. A JSON null also
     * leaves it true, because Gson does not write null into a primitive field.
     */
    @SerializedName("user_login_seller")
    public boolean mUserLoginSeller = true;

    @SerializedName("float_icon")
    public FloatIcon mFloatIcon;

    /**
     * The same key is parsed into StoreHomePdtList.mUserLoginType; no code here tells what its
     * values mean.
     */
    @SerializedName("user_login_type")
    public int mUserLoginType;

    /**
     * 店主之声动态
     */
    public SyncMomentInfoModel sync_moment_info;

    /**
     * 团队ICON
     */
    @SerializedName("teacher_bubble")
    public TeacherBubbleBean mTeacherBubble;

    /**
     * Top-level jump string, separate from the per-section target fields inside the nested beans.
     */
    @SerializedName("target")
    public String target;

    /**
     * 订货商品
     */
    @SerializedName("product_info")
    public ProductInfo mProductInfo;

    /**
     * Wraps one DialogInfo together with an int version, which is 0 when the response leaves it
     * out.
     */
    @SerializedName("mini_program_update_dialog_info")
    public MPDialogModel mMpDialogInfo;

    /**
     * Carries two DialogInfo variants of the same shape, one under dialog_unread and one under
     * dialog_read; either may be null on its own.
     */
    @SerializedName("friendgroup_dialog_info")
    public FGDialogModel mFgDialogInfo;

    /**
     * Null when the key is missing, and an empty list when the response sends an empty array.
     */
    @SerializedName("ad_dialog_info")
    public List<Ads> mAdDialogInfo;

    @SerializedName("is_moment_user")
    public boolean isMomentUser;

    // 店铺成长计划弹窗
    @SerializedName("shop_sale_bonus_info")
    public ShopSaleBonusInfoBean mShopSaleBonusInfo;


    /**
     * The field name differs from the JSON key, so renaming the field is harmless but the
     * annotation value must stay "dialog_url".
     */
    @SerializedName("dialog_url")
    public String weexDialogUrl;


    @SerializedName("shop_info")
    public ShopInfoBean mShopInfo;

    @SerializedName("module_info")
    public ModuleInfoBean mModuleInfo;

    @SerializedName("shop_shipment_notification_bubble")
    public ShipmentBubbleBean mShipmentBubble;

    /**
     * The image comes with integer width and height, both 0 if the server omits them.
     */
    @SerializedName("promotion_shop_sale_bonus_info")
    public ShopPromotionSaleBonusInfo mShopPromotionSaleBonusInfo;

    // 奖励中心
    @SerializedName("reward_center")
    public RewardCenterBean rewardCenterInfo;
    /**
     * Parsed from "today_task_info" into NewTodayMission, while ModuleInfoBean.mTodayTask reads
     * "today_task" into a different shape. The two task sections are unrelated types.
     */
    @SerializedName("today_task_info")
    public NewTodayMission mNewTodayMissionInfo;

    /**
     * 底部推荐商品列表
     */
    @SerializedName("shortcut_list")
    public List<ShortcutListBean> mShortcutList;

    /**
     * Parsed with MineMaterialInfo's keys (title, target, target_desc, material_list and the two
     * material_more keys), not with the product-list layout of the MaterialInfo class below.
     */
    @SerializedName("material_info")
    public MineMaterialInfo materialInfo;

    @SerializedName("bottom_tip_text")
    public String bottomTipText;

    /**
     * 智能引导弹窗
     */
    @SerializedName("guide_type")
    public String mGuideType;


    /**
     * 运营公告（跑马灯）
     */
    public static class TopNoticeInfoBean extends MineBexBaseModel {
        /**
         * All four notice fields are optional; mType is an int here, unlike the string type fields
         * of other beans.
         */
        @SerializedName("avatar")
        public String mAvatar;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("target")
        public String mTarget;

        @SerializedName("type")
        public int mType;

    }

    /**
     * 顶部通栏概览
     */
    public static class StatisticsInfoBean extends MineBexBaseModel {

        /**
         * Each statistic arrives as a value, description and target triple, all held as String, so
         * the server's formatting is kept verbatim. Gson's String handling also accepts a bare
         * JSON number here, for example 12.5 is read as "12.5".
         */
        @SerializedName("balance")
        public String mBalance;

        @SerializedName("balance_desc")
        public String mBalanceDesc;

        @SerializedName("balance_target")
        public String mBalanceTarget;

        @SerializedName("month_sale")
        public String mMonthSale;

        @SerializedName("month_sale_text")
        public String mMonthSaleText;

        @SerializedName("month_sale_target")
        public String mMonthSaleTarget;

        @SerializedName("total_income")
        public String mTotalIncome;

        @SerializedName("total_income_desc")
        public String mTotalIncomeDesc;

        @SerializedName("total_income_target")
        public String mTotalIncomeTarget;

        @SerializedName("total_coin")
        public String mTotalCoin;

        @SerializedName("total_coin_desc")
        public String mTotalCoinDesc;

        @SerializedName("total_coin_target")
        public String mTotalCoinTarget;

        @SerializedName("today_order_cnt")
        public String mTodayOrderCnt;

        @SerializedName("today_order_cnt_desc")
        public String mTodayOrderCntDesc;

        @SerializedName("today_order_cnt_target")
        public String mTodayOrderCntTarget;

        /**
         * The nested bubble is null when the key is missing; its mType is a String.
         */
        @SerializedName("month_sale_bubble")
        public MonthSaleBubbleBean mMonthSaleBubble;

        public static class MonthSaleBubbleBean extends MineBexBaseModel {

            @SerializedName("text")
            public String mText;

            @SerializedName("type")
            public String mType;

            @SerializedName("target")
            public String mTarget;
        }
    }

    /**
     * 上卖弹窗信息（签约拉新蓄水）
     */
    public static class ShopPromotionSaleBonusInfo extends MineBexBaseModel {
        @SerializedName("image")
        public String mImage;

        @SerializedName("width")
        public int mWidth;

        @SerializedName("height")
        public int mHeight;

        @SerializedName("target")
        public String mTarget;

    }

    /**
     * 跟卖拉新（上卖）弹窗 信息
     */
    public static class ShopSaleBonusInfoBean extends MineBexBaseModel {

        // 是否需要显示动效弹窗入口
        @SerializedName("need_show")
        public boolean mNeedShow;

        // 此字段用户处理banner背景颜色
        @SerializedName("bg_color_str")
        public String mBgColorStr;

        // 背景颜色信息
        @SerializedName("bg_color")
        public String mBgColor;

        /**
         * Each entry pairs a title and an IconPromotion with a target string.
         */
        @SerializedName("infos")
        public List<InfosBean> mInfos;

        // 箭头
        @SerializedName("arrow_icon")
        public String mArrowIcon;

        public static class InfosBean extends MineBexBaseModel {
            @SerializedName("title")
            public String mTitle;

            @SerializedName("icon_promotion")
            public IconPromotion mIconPromotion;

            @SerializedName("target")
            public String mTarget;
        }
    }

    /**
     * 订货推荐商品
     */
    public static class ProductInfo extends MineBexBaseModel {

        @SerializedName("title")
        public String mTitle;

        @SerializedName("subtitle")
        public String mSubtitle;

        /**
         * Uses the same ProductManagerModel element type as MaterialInfo.mItemList.
         */
        @SerializedName("item_list")
        public List<ProductManagerModel> mItemList;

        @SerializedName("target")
        public String mTarget;

        /**
         * The simple name ItemInfoBean resolves to ProductInfo.ItemInfoBean, the nearest enclosing
         * declaration. MaterialInfo has its own class of the same name and shape, so the two are
         * not interchangeable types.
         */
        @SerializedName("item_info")
        public List<ItemInfoBean> itemInfoBeanList;

        @SerializedName("has_more")
        public boolean mHasMore;

        @Expose
        @SerializedName("page_track_data")
        public String mPageTrackData = "";

        @SerializedName("foot_tip")
        public String footTip;

        @SerializedName("recom_title")
        public String recomTitle;

        @SerializedName("recom_subtitle")
        public String recomSubtitle;


        @SerializedName("pick_target")
        public String pickTarget;


        /**
         * count is an int, 0 when absent.
         */
        public static class ItemInfoBean extends MineBexBaseModel {

            @SerializedName("title")
            public String mTitle;

            @SerializedName("count")
            public int mCount;

            @SerializedName("target")
            public String mTarget;
        }
    }

    /**
     * 素材库商品
     */
    public static class MaterialInfo extends MineBexBaseModel {

        @SerializedName("title")
        public String mTitle;

        @SerializedName("subtitle")
        public String mSubtitle;

        @SerializedName("item_list")
        public List<ProductManagerModel> mItemList;

        @SerializedName("target")
        public String mTarget;

        /**
         * Resolves to MaterialInfo.ItemInfoBean, not the ProductInfo class of the same name.
         */
        @SerializedName("item_info")
        public List<ItemInfoBean> itemInfoBeanList;

        @SerializedName("has_more")
        public boolean mHasMore;

        /**
         * Same default rule as ProductInfo.mPageTrackData: "" if the key is absent, null if the
         * response sends null.
         */
        @Expose
        @SerializedName("page_track_data")
        public String mPageTrackData = "";

        @SerializedName("foot_tip")
        public String footTip;

        @SerializedName("recom_title")
        public String recomTitle;

        @SerializedName("recom_subtitle")
        public String recomSubtitle;

        @SerializedName("pick_target")
        public String pickTarget;


        public static class ItemInfoBean extends MineBexBaseModel {

            @SerializedName("title")
            public String mTitle;

            @SerializedName("count")
            public int mCount;

            @SerializedName("target")
            public String mTarget;
        }
    }

    /**
     * 我的素材库
     */
    public static class MineMaterialInfo extends MineBexBaseModel {

        @SerializedName("title")
        public String title;

        @SerializedName("target")
        public String target;

        @SerializedName("target_desc")
        public String targetDesc;

        /**
         * Elements are MineMaterialModel; null when the key is missing.
         */
        @SerializedName("material_list")
        public List<MineMaterialModel> materialList;

        @SerializedName("material_more_target")
        public String materialMoreTarget;

        @SerializedName("material_more_desc")
        public String materialMoreDesc;
    }

    /**
     * 开店教程
     */
    public static class TeacherBubbleBean extends MineBexBaseModel {

        @SerializedName("text")
        public String text;

        @SerializedName("target")
        public String target;

        @SerializedName("type")
        public String type;
    }

    /**
     * VIP购物小店信息
     */
    public static class ShopInfoBean extends MineBexBaseModel {

        /**
         * An int field, so a non-integral JSON number such as 12.5 makes Gson fail the whole parse
         * rather than truncate it.
         */
        @SerializedName("shop_id")
        public int mShopId;

        @SerializedName("shop_avatar")
        public String mShopAvatar;

        @SerializedName("shop_border")
        public String mShopBorder;

        /**
         * Reads "avatar_border", a key separate from the "shop_border" key read into mShopBorder.
         */
        @SerializedName("avatar_border")
        public String mStoreAvatarBorder;

        @SerializedName("shop_name")
        public String mShopName;

        /**
         * 头衔icon
         */
        @SerializedName("shop_icon")
        public BdIconPromotion mShopIcon;

        @SerializedName("shop_offer_code")
        public String mShopOfferCode;

        @SerializedName("shop_subtitle")
        public String mShopSubtitle;

        /**
         * An int status with no value meanings given in this code; 0 when missing.
         */
        @SerializedName("shop_status")
        public int mShopStatus;

        @SerializedName("vip_tip_text")
        public String mVipTipText;

        /**
         * Maps the JSON "title" to honorName and "icon" to honorImg.
         */
        @SerializedName("shop_honors")
        public ShopHonors mShopHonors;

        @SerializedName("target")
        public String mTarget;

        /**
         * 头像点击后跳转的页面
         */
        @SerializedName("target_avatar")
        public String mTargetAvatar;


        /**
         * Null when the key is missing; each element is a TopBtnsBean.
         */
        @SerializedName("top_btns")
        public List<TopBtnsBean> mTopBtns;

        /**
         * 评级浮标弹窗列表
         */
        @SerializedName("floating_dialog")
        public List<BdAnchorModel> mFloatingDialog;

        public static class ShopHonors extends MineBexBaseModel {
            @SerializedName("title")
            public String honorName;

            @SerializedName("icon")
            public String honorImg;
        }

        public static class TopBtnsBean extends MineBexBaseModel {

            /**
             * 类型（1：拷贝，2：图片）
             */
            @SerializedName("type")
            public int mType;

            @SerializedName("text")
            public String mText;

            @SerializedName("img")
            public String mImg;

            @SerializedName("target")
            public String mTarget;

            /**
             * The int read from "wxmp_share" sits next to mShareTarget; its values are not
             * described here.
             */
            @SerializedName("wxmp_share")
            public int mShareType;

            @SerializedName("share_target")
            public String mShareTarget;

        }
    }

    /**
     * 底部推荐商品列表
     */
    public static class ShortcutListBean extends MineBexBaseModel {

        @SerializedName("icon")
        public String mIcon;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("tip_text")
        public String mTipText;

        @SerializedName("target")
        public String mTarget;

    }

    /**
     * 动态
     */

    public static class MomentInfo extends MineBexBaseModel {
        @SerializedName("min_moment_id")
        public int minMomentId;

        @SerializedName("has_more")
        public boolean hasMore;

        @SerializedName("moment_title")
        public MomentTitle momentTitle;

        @SerializedName("moment_bubble")
        public MomentBubble momentBubble;

        /**
         * Reads the JSON key "moment_list" even though the field is named multiModelList.
         */
        @SerializedName("moment_list")
        public List<MultiMomentInfo> multiModelList;

        @SerializedName("min_material_id")
        public int minMaterialId;

        //是否动态的新用户
        @SerializedName("new_moment_user")
        public boolean newMomentUser;


        @SerializedName("fans_target")
        public String fansTarget;

    }

    /**
     * Holds a background image, a title and a list of ButtonInfo entries.
     */
    public static class MomentTitle extends MineBexBaseModel {
        @SerializedName("bg_image_url")
        public String bgImageUrl;

        @SerializedName("title")
        public String title;

        @SerializedName("btns")
        public List<ButtonInfo> buttonInfos;
    }

    public static class MomentBubble extends MineBexBaseModel {
        @SerializedName("avatars")
        public List<String> avatars;

        @SerializedName("desc")
        public String desc;

        @SerializedName("target")
        public String target;
    }

    /**
     * Both type and style are free strings, with no fixed set given here.
     */
    public static class ButtonInfo extends MineBexBaseModel {
        @SerializedName("type")
        public String type;

        @SerializedName("style")
        public String style;

        @SerializedName("text")
        public String text;

        @SerializedName("icon")
        public IconModel icon;

        @SerializedName("target")
        public String target;
    }

    /**
     * Each entry has both a moment slot and a recommend slot; whichever key the entry lacks stays
     * null.
     */
    public static class MultiMomentInfo extends MineBexBaseModel {
        @SerializedName("type")
        public String type;

        @SerializedName("moment")
        public MomentModel moment;

        @SerializedName("recommend")
        public RecommendModel recommend;
    }

    public static class MPDialogModel extends MineBexBaseModel {
        @SerializedName("dialog_info")
        public DialogInfo mDialogInfo;

        @SerializedName("version")
        public int version;
    }

    public static class FGDialogModel extends MineBexBaseModel {
        @SerializedName("dialog_unread")
        public DialogInfo mDialogUnRead;

        @SerializedName("dialog_read")
        public DialogInfo mDialogRead;
    }

    public static class DialogInfo extends MineBexBaseModel {
        public String url;
        public String target;
        public int height;
        public int interval;
        public int width;
    }

    // 店主之声动态
    public static class SyncMomentInfoModel extends MineBexBaseModel {
        /**
         * 模板类型。用于处理优先级都感兴趣的模板出现时，只展示优先级高的一种模板
         * 1=感兴趣的素材、2=不感兴趣的素材、3=拉新赚钱
         */
        public int moment_type;
        /**
         * 动态来源，1:一键代发、2:神笔.
         */
        public int moment_source;
        /**
         * 同步动态filter过来的，0 表示都可以展示，1表示只能微信端看，2表示只能app端看
         */
        public int show_scope;
        /**
         * 是否转发，默认不是转发
         */
        public boolean forward;
        /**
         * 1688分享图片。目前后端默认空
         */
        public String img;
        /**
         * 1688素材主图
         */
        public String imgs;
        /**
         * 1688商品id
         */
        public int pid;
        /**
         * - 同步过来动态的 1688平台，0:未知，表示同步过来的平台都使用这个值.1:微商城 2:1688
         */
        public int platform_code;
        /**
         * 同步过来动态的 1688平台
         */
        public String platform_name;
        /**
         * 1688商品优惠券平台来源
         */
        public String platform_source;
        /**
         * 分享文案
         */
        public String text;
        /**
         * 跨平台素材id
         */
        public String outer_iid;
        /**
         * 比价商品id(仅10001) （params需要）
         */
        public int iid;
        /**
         * 比价商品现价(10001)
         */
        public int price;
        /**
         * 比价商品原价
         */
        public int origin_price;
        /**
         * 比价商品cms
         */
        public int cms;

        /**
         * 分享的mpp 分页地址
         */
        public String target;
        /**
         * Like every field of this class, read from the JSON key spelled exactly as the field
         * name.
         */
        public String title;
        /**
         * 如果是视频。视频路径
         */
        public String videos;
        /**
         * An int with no unit given in this code; 0 when absent.
         */
        public int coupon_denomination;

        public int parent_id;

    }

    /**
     * All three ints are read by field name and default to 0.
     */
    public static class ContentModel extends MineBexBaseModel {
        public int moment_id;

        public int iid;
        public int biz_id;
    }

    /**
     * Both strings are read by field name.
     */
    public static class ParamsModel extends MineBexBaseModel {
        public String share_type;
        public String content;
    }


    /**
     * 入口悬浮icon
     */
    public static class FloatIcon extends MineBexBaseModel {
        @SerializedName("icon")
        public String mIcon;
        @SerializedName("target")
        public String mTarget;

    }

    /**
     * mPosition is an int that defaults to 0; mBtn is null unless the response has a "btn" object.
     */
    public static class ShipmentBubbleBean extends MineBexBaseModel {

        @SerializedName("position")
        public int mPosition;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("desc")
        public String mDesc;

        @SerializedName("btn")
        public BtnBean mBtn;

        public static class BtnBean extends MineBexBaseModel {

            @SerializedName("text")
            public String mText;

            @SerializedName("target")
            public String mTarget;

        }
    }

    /**
     * 今日任务
     */
    public static class NewTodayMission extends MineBexBaseModel {

        @SerializedName("title")
        public String title;
        /**
         * Elements are MissionItem, a plain class that, unlike this bean, does not extend
         * MineBexBaseModel.
         */
        @SerializedName("task_list")
        public List<MissionItem> taskList;

        public static class MissionItem {
            @SerializedName("desc")
            public String desc;

            @SerializedName("target")
            public String target;
        }
    }


    // 奖励中心
    public static class RewardCenterBean extends MineBexBaseModel {

        @SerializedName("title")
        public String title;
        @SerializedName("target")
        public String target;
        /**
         * The field name taskDesc differs from its key, "target_desc".
         */
        @SerializedName("target_desc")
        public String taskDesc;
        @SerializedName("item_list")
        public List<RewardItem> rewardList;

        public static class RewardItem {
            @SerializedName("img")
            public String imageUrl;
            @SerializedName("title")
            public String title;
            @SerializedName("tips")
            public String tips;
            @SerializedName("target")
            public String target;
            /**
             * Held as long, so values beyond the int range parse without overflow.
             */
            @SerializedName("end_time")
            public long endTime;
        }
    }

    /**
     * 模块通用Bean
     */
    public static class BaseModuleInfoBean extends MineBexBaseModel {

        /**
         * Gson also fills inherited fields, so BeidianUniversityBean, MarketingHelperBean,
         * TodayTaskBean and FansManagerBean each read title and subtitle through this base class.
         */
        @SerializedName("title")
        public String mTitle;

        @SerializedName("subtitle")
        public String mSubtitle;
    }

    /**
     * Groups the four module sections and the tab list; any section the response omits stays null.
     */
    public static class ModuleInfoBean extends MineBexBaseModel {

        @SerializedName("beidian_university")
        public BeidianUniversityBean mBeidianUniversity;

        @SerializedName("marketing_helper")
        public MarketingHelperBean mMarketingHelper;

        @SerializedName("today_task")
        public TodayTaskBean mTodayTask;

        @SerializedName("fans_manager")
        public FansManagerBean mFansManager;

        /**
         * Each tab is a key and name pair.
         */
        @SerializedName("tab_list")
        public List<TabListBean> mTabList;


        /**
         * 在线大学
         */
        public static class BeidianUniversityBean extends BaseModuleInfoBean {

            /**
             * Each course carries an image, a title and a has_video flag that is false when
             * absent.
             */
            @SerializedName("course_list")
            public List<Course> mCourseList;

            public static class Course {
                @SerializedName("img")
                public String imageUrl;
                @SerializedName("title")
                public String title;
                @SerializedName("has_video")
                public boolean hasVideo;
            }
        }

        /**
         * 营销小助手
         */
        public static class MarketingHelperBean extends BaseModuleInfoBean {

            @SerializedName("helper_list")
            public List<HelperItem> mHelperList;

            public static class HelperItem {
                @SerializedName("icon")
                public String icon;
                @SerializedName("title")
                public String title;
                @SerializedName("subtitle")
                public String subtitle;
                @SerializedName("target")
                public String target;
            }
        }


        /**
         * 今日任务
         */
        public static class TodayTaskBean extends BaseModuleInfoBean {

            @SerializedName("task_list")
            public List<TaskItem> mTaskList;

            public static class TaskItem {
                @SerializedName("task_id")
                public int taskId;
                @SerializedName("task_title")
                public String taskTitle;
                @SerializedName("task_desc")
                public String taskDesc;
                /**
                 * taskStatus and jumpType are ints whose values are not explained in this code.
                 */
                @SerializedName("task_status")
                public int taskStatus;
                @SerializedName("jump_target")
                public String jumpTarget;
                @SerializedName("jump_type")
                public int jumpType;
                @SerializedName("btn_text")
                public String btnText;
                @SerializedName("task_process")
                public TaskProcess taskProcess;

                /**
                 * Both counts stay 0 when the key is missing, so a total of 0 is a possible input
                 * to any done/total progress figure.
                 */
                public static class TaskProcess {
                    @SerializedName("done")
                    public int done;
                    @SerializedName("total")
                    public int total;
                }
            }
        }


        /**
         * 粉丝管理
         */
        public static class FansManagerBean extends BaseModuleInfoBean {

            // 粉丝数
            @SerializedName("fans_cnt")
            public int mFansCnt;

            // 粉丝描述
            @SerializedName("fans_desc")
            public String mFansDesc;

            // 粉丝分组列表
            @SerializedName("fans_group_list")
            public List<FansGroup> mFansGroupList;

            // 头像列表
            @SerializedName("fans_avatars")
            public List<String> mFansAvatars;

            /**
             * Groups users under a tag name; userList is null if the key is absent.
             */
            public static class FansGroup {
                @SerializedName("tag_name")
                public String tagName;
                @SerializedName("user_list")
                public List<FansUser> userList;

                public static class FansUser {
                    @SerializedName("name")
                    public String name;
                    @SerializedName("avatar")
                    public String avatar;
                    @SerializedName("btn_text")
                    public String btnText;
                    @SerializedName("target")
                    public String target;
                    @SerializedName("share_info")
                    public ShareInfo2 shareInfo;

                    /**
                     * Reads the JSON "img" key into imageUrl; the other three keys match their
                     * field names.
                     */
                    public static class ShareInfo2 {
                        @SerializedName("link")
                        public String link;
                        @SerializedName("title")
                        public String title;
                        @SerializedName("desc")
                        public String desc;
                        @SerializedName("img")
                        public String imageUrl;
                    }
                }
            }
        }

        /**
         * The key and name strings come straight from the response.
         */
        public static class TabListBean extends MineBexBaseModel {

            @SerializedName("key")
            public String mKey;

            @SerializedName("name")
            public String mName;
        }

    }
}
