/*
 * User profile payload parsed from JSON with Gson @SerializedName keys on top of MinebexUserInfo.
 * Top-level fields carry balances, order counts, invite code, shop and tool entries and jump
 * targets. Nested holder classes model the grouped blocks: growth value, balance entry, logistics
 * cards, member templates, group and fan-coupon banners, VIP, sign-in and shop honors. The class
 * holds data only; no method here reads or changes it.
 */
package com.valsaro.beishop.bdbase.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class BdUserInfo extends MinebexUserInfo {

    @Keep
    public static class GrowValue {
        @SerializedName("value")
        public int value;
        @SerializedName("target")
        public String target;
        @SerializedName("desc")
        public String desc;
        @SerializedName("value_text")
        public String valueText;
    }

    public static class BeiBiName extends MineBexBaseModel {

        @SerializedName("name")
        public String name;
        @SerializedName("target")
        public String target;
    }

    public static class Profile extends MineBexBaseModel {
        @SerializedName("hint")
        public String hint;
        @SerializedName("desc")
        public String desc;
    }

    public static class LoadInfos extends MineBexBaseModel{

        @SerializedName("line")
        public String mLine;
        @SerializedName("line_desc")
        public String mLineDesc;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("line_unit")
        public String mLineUnit;
    }

    public static class FansCoupon extends MineBexBaseModel {
        @SerializedName("left_icon")
        public String mLeftIcon;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("desc")
        public String mDesc;

        @SerializedName("right_button")
        public RightButton mRightButton;

        /**
         * Raw HashMap, so Gson fills it with untyped keys and values from the event_click object.
         */
        @SerializedName("event_click")
        public HashMap mEventClick;
    }

    public static class RightButton extends MineBexBaseModel{
        @SerializedName("text")
        public String text;

        @SerializedName("target")
        public String target;
    }

    public static class GroupInfo extends MineBexBaseModel{
        @SerializedName("left_icon")
        public String mLeftIcon;

        /**
         * The desc key here holds an object split into prefix text, suffix text and a timestamp,
         * not a plain string.
         */
        @SerializedName("desc")
        public GroupInfoDesc mGroupInfoDesc;

        @SerializedName("right_button")
        public RightButton mRightButton;

        @SerializedName("event_click")
        public HashMap mEventClick;

        @SerializedName("target_show")
        public HashMap mTargetShow;
    }

    public static class GroupInfoDesc  extends MineBexBaseModel{
        @SerializedName("prefix_text")
        public String mPrefixText;

        @SerializedName("suffix_text")
        public String mSuffixText;

        /**
         * Held as a long.
         */
        @SerializedName("timestamp")
        public long timestamp;
    }

    public static class LuckyGroupAlertInfo extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;

        @SerializedName("btn_text")
        public String mBtnText;

        @SerializedName("target")
        public String mTarget;

        @SerializedName("img_width")
        public int mImgWidth;

        @SerializedName("img_height")
        public int mImgHeight;
    }

    @SerializedName("profile")
    public Profile profile;

    //账户余额
    @SerializedName("beidian_money")
    public String beidianMoney;

    //账户余额
    @SerializedName("beidian_money_str")
    public String beidianMoneyStr;

    //品牌账户余额
    @SerializedName("beidian_brand_money")
    public String beidianBrandMoney;

    /**
     * Order counts per state; each is 0 when its key is missing from the JSON.
     */
    @SerializedName("wait_pay_count")
    public int waitPayCount;
    @SerializedName("wait_group_count")
    public int waitGroupCount;
    @SerializedName("wait_receipt_count")
    public int waitReceiptCount;
    @SerializedName("completed_count")
    public int completedCount;

    /**
     * Reads the key offer_code as an int.
     */
    @SerializedName("offer_code")
    public int inviteCode;

    /**
     * Balance entry link read from beidian_money_entry; holds a name and a target.
     */
    @SerializedName("beidian_money_entry")
    public BeiBiName redPacketTabName;

    @SerializedName("withdraw_money")
    public int withdrawMoney;

    @SerializedName("withdraw_money_target")
    public String withdrawMoneyTarget;

    @SerializedName("grow_value")
    public GrowValue growValue;

    /**
     * Logistics cards, in the order the server lists them.
     */
    @SerializedName("logistics_status")
    public ArrayList<LogisticStatus> mLogisticStatus;

    @SerializedName("member_templates")
    public ArrayList<MemberTemplate> memberTemplates;

    @SerializedName("shop_id")
    public int shopId;

    @SerializedName("user_login_type")
    public int userLoginType;

    /**
     * Boxed Boolean, so null marks a missing key as distinct from false.
     */
    @SerializedName("need_remind")
    public Boolean mNeedRemind;

    @SerializedName("feed_back")
    public String mFeedBackURL;

    @SerializedName("wechat_id")
    public String mWechatId;

    @SerializedName("load_infos")
    public LoadInfos loadInfos;

    @SerializedName("shop_honors")
    public ShopHonors mShopHonors;
    
    @SerializedName("member_promotions_title")
    public String mPromotionTitle;

    /**
     * Reads the key coupon_gif.
     */
    @SerializedName("coupon_gif")
    public String mBeiBiGif;

    @SerializedName("group_info")
    public GroupInfo mGroupInfo;
    
    @SerializedName("fans_coupon")
    public FansCoupon mFansCoupon;
    
    @SerializedName("help_contact_url")
    public String mHelpContactUrl;

    @SerializedName("avatar_border")
    public String mAvatarBorder;

    @SerializedName("tool_name")
    public String toolName;

    @SerializedName("tool_target")
    public String toolTarget;

    @SerializedName("tool_target_desc")
    public String toolTargetDesc;

    @SerializedName("shop_grade_icon")
    public String mShopGradeIcon;

    @SerializedName("shop_grade_target")
    public String mShopGradeTarget;

    @SerializedName("vip_info")
    public VipInfoBean mVipInfo;

    @SerializedName("lucky_group_alert")
    public LuckyGroupAlertInfo mLuckyGroupAlertInfo;

    @SerializedName("sign_info")
    public SignInfoBean mSignInfo;

    //店铺名片
    @SerializedName("shop_card")
    public String mShopCard;

    public static class VipInfoBean extends MineBexBaseModel {

        @SerializedName("title")
        public String mTitle;

        @SerializedName("target")
        public String mTarget;

        @SerializedName("vip_icon")
        public String mVipIcon;

        @SerializedName("arrow_icon")
        public String mArrowIcon;

        @SerializedName("bg_img")
        public String mBgImg;

        @SerializedName("title_color")
        public String mTitleColor;

        @SerializedName("jump_text")
        public String mJumpText;

        @SerializedName("jump_text_color")
        public String mJumpTextColor;

        @SerializedName("btn_bg")
        public String mBtnBg;

        /**
         * Typed String-to-String map of click parameters, unlike the raw maps in the group and
         * fan-coupon holders.
         */
        @SerializedName("click_params")
        public HashMap<String, String> mClickParams;
    }

    public static class MemberTemplate extends  MineBexBaseModel{
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("nick")
        public String nick;
        @SerializedName("target")
        public String target;
        @SerializedName("module_title")
        public String moduleTitle;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("left_content")
        public ModuleContent mLeftContent;
        @SerializedName("right_content")
        public ModuleContent mRightContent;
        @SerializedName("button_title")
        public String mBtnTitle;
        /**
         * Starts at -1 rather than 0, so when the object is built through its constructor a
         * missing style can be told apart from a style of 0.
         */
        @SerializedName("style")
        public int mStyle = -1;
    }

    public static class ModuleContent extends MineBexBaseModel {
        public String desc;
        public String image;
        public String target;
        public String subtitle;
        public long remain_time;
    }

    public static class LogisticStatus extends MineBexBaseModel {
        @SerializedName("product_image")
        public String productImage;

        @SerializedName("status_title")
        public String statusTitle;

        @SerializedName("desc")
        public String desc;

        @SerializedName("button_title")
        public String buttonTitle;

        @SerializedName("remain_time")
        public long remainTime;

        @SerializedName("target")
        public String target;

        @SerializedName("status_image")
        public String statusImage;

        /**
         * Reads share_board into the newer share model, ShareNewInfo.
         */
        @SerializedName("share_board")
        public ShareNewInfo shareInfo;

        @SerializedName("oid")
        public String oid;
    }

    public static class ShopHonors extends MineBexBaseModel {
        /**
         * Maps the key title to honorName and the key icon to honorImg.
         */
        @SerializedName("title")
        public String honorName;

        @SerializedName("icon")
        public String honorImg;
    }

    public static class SignInfoBean extends MineBexBaseModel {

        @SerializedName("show_arrow")
        public boolean mShowArrow;

        @SerializedName("sign_tips")
        public String mSignTips;

        @SerializedName("sign_image")
        public String mSignImage;

        @SerializedName("target")
        public String mTarget;
    }
}
