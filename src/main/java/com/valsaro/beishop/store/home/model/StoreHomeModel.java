/*
 * Holds the decoded JSON payload for one screen response, with one public field per top-level key
 * and a nested static class for each structured sub-object, all bound by Gson through
 * @SerializedName keys. Gson fills the fields by reflection, and keys missing from the JSON leave
 * their fields at Java defaults (null, 0 or false). Fields without @Expose are skipped entirely if
 * the Gson instance is built to require @Expose, so the annotated and unannotated fields can come
 * out differently from the same payload. Two members do work beyond holding data:
 * CoinGroupInfo.toSharePlatform builds a share request from its nested ShareDetail, and
 * IncomeInfoModel.getStayTime turns a seconds value into milliseconds with a default.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.BdIconPromotion;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field is public and mutable, and nothing here checks the values, so callers must
 * null-check each nested object and list before reading into it.
 */
public class StoreHomeModel extends MineBexBaseModel {
    @Expose
    public boolean success;

    @Expose
    public String message;

    @Expose
    @SerializedName("shop_info")
    public ShopInfoModel mShopInfo;

    @Expose
    @SerializedName("order_info")
    public OrderInfoModel mOrderInfo;

    @Expose
    @SerializedName("income_info")
    public IncomeInfoModel mIncomeInfo;

    @Expose
    @SerializedName("other_info")
    public OtherInfoModel mOtherInfo;

    @SerializedName("member_logo")
    public BdIconPromotion memberLogo; // 会员图标

    @SerializedName("share_info")
    public ShareInfo mShareInfo; // 当前活动 share_info

    @SerializedName("share_board")
    public ShareNewInfo mShareNewInfo;

    @Expose
    @SerializedName("fans_count")
    public int mFansCount;

    @Expose
    @SerializedName("use_new_beidan_money")
    public boolean mIsUseNewBeidianMoney;

    @SerializedName("circle_info")
    public CircleInfoModel mCircleInfoModel;

    @SerializedName("material_circle_info")
    public MaterialCicleInfoModel mMaterialCicleInfoModel; // 素材圈数据

    @SerializedName("shop_grade_info")
    public ShopGradeInfo mShopGradeInfo; // 等级区域

    @SerializedName("coin_group_info")
    public CoinGroupInfo mCoinGroupInfo;

    @Expose
    @SerializedName("shop_sale_bonus_info")
    public ShopSaleBonusInfo shopSaleBonusInfo; // 本店销售额入账

    @Expose
    @SerializedName("promotion_shop_sale_bonus_info")
    public ShopPromotionSaleBonusInfo mShopPromotionSaleBonusInfo; // 本店销售额入账下面的图片

    @Expose
    @SerializedName("business_college_info")
    public BusinessCollege businessCollageList; // 商学院列表

    //引导页
    @SerializedName("guide_type")
    public String mGuideType;

    @Expose
    @SerializedName("user_login_type")
    public int userLoginType;

    /**
     * Stays null, not empty, when top_icons is absent from the JSON, so a caller iterating it must
     * guard against null first.
     */
    @Expose //顶部图标
    @SerializedName("top_icons")
    public List<StoreHeadIconBean> mStoreHeadIcons;

    @Expose //顶部提示条
    @SerializedName("top_notice_info")
    public TopGuideBarBean mTopGuideBarInfo;

    @Expose //导师气泡
    @SerializedName("teacher_bubble")
    public TeacherBubbleBean mTeacherBubble;

    @Expose //弹窗地址
    @SerializedName("dialog_url")
    public String weexDialogUrl;

    @Expose
    @SerializedName("is_new_member_7d")
    public boolean mIsNewMember;

    /**
     * The type key is read as an int here, while the two bubble beans below read the same key as a
     * String, so the JSON value must fit the type declared in each class.
     */
    public static class TopGuideBarBean extends MineBexBaseModel{
        @SerializedName("title")
        public String text;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("target")
        public String target;
        @SerializedName("type")
        public int type;
    }
    /**
     * Has the same three keys as TeacherBubbleBean, but the two are separate types, so a change to
     * one does not carry over to the other.
     */
    public static class MonthSaleBubbleBean extends MineBexBaseModel{

        @SerializedName("text")
        public String text;
        @SerializedName("target")
        public String target;
        @SerializedName("type")
        public String type;

    }
    public static class TeacherBubbleBean extends MineBexBaseModel{

        @SerializedName("text")
        public String text;
        @SerializedName("target")
        public String target;
        @SerializedName("type")
        public String type;

    }

    public static class StoreHeadIconBean extends MineBexBaseModel{
        @SerializedName("text")
        public String text;
        @SerializedName("icon")
        public String icon;
        @SerializedName("target")
        public String target;
        @SerializedName("type")
        public int type;
    }

    /**
     * Unlike its sibling beans, this class does not extend MineBexBaseModel.
     */
    public static class CoinGroupInfo {

        @SerializedName("img")
        public String image;
        @SerializedName("title")
        public String title;
        @SerializedName("target")
        public String target;
        @SerializedName("tid")
        public String tid;
        @SerializedName("btn_text")
        public String btnText;
        @SerializedName("btn_type")
        public int btnType;
        @SerializedName("btn_target")
        public String btnTarget;
        @SerializedName("amt")
        public int amount;
        @SerializedName("help_amt")
        public int helpAmount;
        @SerializedName("gmt_end")
        public String gmtEnd;
        @SerializedName("share_detail")
        public ShareDetail shareDetail;

        /**
         * Builds a new SharePlatform on each call and copies the title, desc, url and image from
         * shareDetail into it; the object is returned even when there is nothing to copy.
         */
        public SharePlatform toSharePlatform(){
            SharePlatform sharePlatform = new SharePlatform();
            // When share_detail is absent, the returned SharePlatform keeps all of its default
            // field values and gets no analytics map.
            if (shareDetail != null) {
                sharePlatform.title = shareDetail.title;
                sharePlatform.desc = shareDetail.desc;
                sharePlatform.link = shareDetail.url;
                sharePlatform.shareIcon = shareDetail.image;
                // Only the first entry is used, so platforms ["a", "b"] yields "a". A null or
                // empty list falls back to the fixed value "weixin".
                if (shareDetail.platforms != null && shareDetail.platforms.size() > 0) {
                    sharePlatform.platform = shareDetail.platforms.get(0);
                } else {
                    sharePlatform.platform = "weixin";
                }
                // The analytics map always carries the fixed event name, plus the share url and
                // tid copied as they are. Either of those may be null, which HashMap accepts as a
                // value.
                Map<String, String> analyticMap = new HashMap<>();
                analyticMap.put("e_name", "我的店_贝币红包透出区块_分享");
                analyticMap.put("share_link", shareDetail.url);
                analyticMap.put("tid", tid);
                sharePlatform.analyseKV = analyticMap;
            }
            return sharePlatform;
        }

        /**
         * Only url, title, desc, image and platforms are read by toSharePlatform; comment and
         * smallImage are parsed but not used there.
         */
        public static class ShareDetail {

            @SerializedName("url")
            public String url;
            @SerializedName("title")
            public String title;
            @SerializedName("desc")
            public String desc;
            @SerializedName("comment")
            public String comment;
            @SerializedName("image")
            public String image;
            @SerializedName("small_img")
            public String smallImage;
            @SerializedName("platforms")
            public List<String> platforms;

        }
    }

    /**
     * The JSON key bg_color fills bgColorNew and the key bg_color_str fills bgColor, so the field
     * names do not line up with the keys.
     */
    public static class ShopSaleBonusInfo extends MineBexBaseModel {

        @Expose
        @SerializedName("need_show")
        public boolean needShow;
        @Expose
        @SerializedName("bg_color")
        public String bgColorNew;

        @Expose
        @SerializedName("bg_color_str")
        public String bgColor;

        @Expose
        @SerializedName("arrow_icon")
        public String arrowIcon;

        @Expose
        @SerializedName("infos")
        public List<ShopSaleBonusInfoItem> infos;

    }


    /**
     * One entry of ShopSaleBonusInfo.infos: a title, an optional IconPromotion and a target, each
     * null when its key is absent.
     */
    public static class ShopSaleBonusInfoItem extends MineBexBaseModel {

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("icon_promotion")
        public IconPromotion iconPromotion;

        @Expose
        @SerializedName("target")
        public String target;
    }

    /**
     * Width and height arrive as ints and stay 0 when absent, so code that derives an aspect ratio
     * from them must handle a zero height.
     */
    public static class ShopPromotionSaleBonusInfo extends MineBexBaseModel {

        @Expose
        @SerializedName("image")
        public String mImage;

        @Expose
        @SerializedName("target")
        public String mTarget;

        @Expose
        @SerializedName("width")
        public int mWidth;

        @Expose
        @SerializedName("height")
        public int mHeight;
    }

    public static class BusinessCollege extends MineBexBaseModel {

        @Expose
        @SerializedName("target")
        public String target;

        @Expose
        @SerializedName("icon")
        public String icon;

        /**
         * A two-level list of BusinessCollegeInfo; the outer list or any inner list can be null or
         * empty, depending on the JSON.
         */
        @Expose
        @SerializedName("infos")
        public List<List<BusinessCollegeInfo>> infos;


    }




    public static class BusinessCollegeInfo extends MineBexBaseModel {

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("icon_promotion")
        public IconPromotion iconPromotion;

    }

    public static class OrderInfoModel extends MineBexBaseModel {

        @Expose
        @SerializedName("unpay_count")
        public int mUnpayCount;

        @Expose
        @SerializedName("unship_count")
        public int mUnshipCount;

        @SerializedName("done_count")
        public int mDoneCount;
    }

    /**
     * The income amounts are doubles, while beidian_money is an int, so a fractional beidian_money
     * value in the JSON would not fit this field.
     */
    public static class IncomeInfoModel extends MineBexBaseModel {

        @Expose
        @SerializedName("month_income")
        public double mMonthIncome;

        @Expose
        @SerializedName("total_income")
        public double mTotalIncome;

        @Expose
        @SerializedName("vip_incomes")
        public VipIncomesModel mVipIncomesModel;

        @Expose
        @SerializedName("wait_income")
        public double mWaitIncome;

        @Expose
        @SerializedName("withdraw_money")
        public double mWithDrawMoney;

        @SerializedName("beidian_money")
        public int beidianMoney;

        @Expose
        @SerializedName("beidian_money_entry")
        public BeidianMoneyEntry beidianMoneyEntry;

        @SerializedName("coupon_timeout_notify")
        public String couponTimeOutNotify; // 过期提醒

        @SerializedName("coupon_timeout_stay")
        public int stayTime;

        @SerializedName("coupon_gif")
        public String beibiGif;

        // 停留时长，秒转毫秒，未下发时默认3000毫秒
        public int getStayTime() {
            // A zero value covers both a missing key and an explicit 0, and either one gives 3000.
            // Any other value is multiplied by 1000, so 5 gives 5000 and -2 gives -2000. Inputs
            // above 2147483 seconds exceed the int range when multiplied.
            if(stayTime == 0) {
                return 3000;
            } else {
                return stayTime * 1000;
            }
        }
    }

    /**
     * bg_width and bg_height are kept as ints and default to 0 when absent, the same as the
     * promotion image size fields above.
     */
    public static class BeidianMoneyEntry extends MineBexBaseModel {
        @SerializedName("bg_img")
        public String imageUrl;
        @SerializedName("name")
        public String name;
        @SerializedName("target")
        public String targetUrl;
        @SerializedName("bg_width")
        public int bgWidth;
        @SerializedName("bg_height")
        public int bgHeight;
    }
    /**
     * The income here is an int, unlike the double income fields in IncomeInfoModel that holds it.
     */
    public static class VipIncomesModel extends  MineBexBaseModel{

        @SerializedName("income")
        public int vipIncome;//vip用户收益
        @SerializedName("target")
        public String vipTarget;//vip用户收益回传地址

    }
    /**
     * Monthly sales come in two forms, the raw int month_sale_money and the server-formatted
     * string month_sale_money_format; neither is derived from the other here.
     */
    public static class OtherInfoModel extends MineBexBaseModel{


        @Expose
        @SerializedName("fans_avatars")
        public List<String> mFansAvatars;

        @Expose
        @SerializedName("month_sale_money")
        public int mMonthSaleMoney;

        /**
         * Uses MonthSaleBubbleBean, whose type key is a String, and is null when the bubble is
         * absent.
         */
        @Expose
        @SerializedName("month_sale_bubble")
        public MonthSaleBubbleBean mMonthSaleBubble;

        @Expose
        @SerializedName("month_sale_target")
        public String mMonthSaleTarget;

        @Expose
        @SerializedName("month_sale_money_format")
        public String mMonthSaleMoneyFormat;

        @Expose
        @SerializedName("vip_list_target")
        public String mVipListTarget;

        @Expose
        @SerializedName("today_order_count")
        public int mTodayOrderCount;

        @Expose
        @SerializedName("today_order_target")
        public String mTodayOrderTarget;

        @Expose
        @SerializedName("vip_user_count")
        public int mVipUserCount;
    }

    /**
     * push_time is kept as the raw String from the JSON and is not parsed into a time value
     * anywhere in this class.
     */
    public static class CircleInfoModel extends MineBexBaseModel{


        @Expose
        @SerializedName("push_msg")
        public String mPushMsg;

        @Expose
        @SerializedName("avatar")
        public String mAvatar;

        @Expose
        @SerializedName("push_time")
        public String mPushTime;

        @Expose
        @SerializedName("name")
        public String mName;

        @Expose
        @SerializedName("target")
        public String mTarget;

    }
}
