/*
 * Holds the account profile returned by the user info API. Gson maps it from the JSON key named in
 * each @SerializedName, so the Java field names can differ from the wire names. Balances and
 * counters sit at the top level, and grouped values arrive in the nested GrowValue, LoadInfos,
 * Profile and ShopHonors objects.
 */
package com.valsaro.beishop.mine.account.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 个人信息
 */
public class BdUserInfo extends MinebexUserInfo {

    @SerializedName("beidian_brand_money")
    public String beidianBrandMoney;
    @SerializedName("completed_count")
    public int completedCount;//已完成订单数

    @SerializedName("grow_value")
    public GrowValue growValue;
    @Keep
    public static class GrowValue {
        @SerializedName("desc")
        public String desc;
        @SerializedName("target")
        public String target;
        @SerializedName("value")
        public int value;
        @SerializedName("value_text")
        public String valueText;
    }

    @SerializedName("beidian_money")
    public String beidianMoney;
    @SerializedName("load_infos")
    public LoadInfos loadInfos;
    @SerializedName("profile")
    public Profile profile;

    @SerializedName("user_login_type")
    public int userLoginType;
    @SerializedName("wait_pay_count")
    public int waitPayCount;//等待付款数目
    @SerializedName("wait_receipt_count")
    public int waitReceiptCount;//等待收货数目

    /**
     * This is parsed as an int, unlike the string amounts around it, so Gson needs a whole number
     * in this key.
     */
    @SerializedName("withdraw_money")
    public int withdrawMoney;
    @SerializedName("withdraw_money_target")
    public String withdrawMoneyTarget;//提现目标

    @SerializedName("shop_honors")
    public ShopHonors mShopHonors;
    @SerializedName("help_contact_url")
    public String mHelpContactUrl; //在线客服

    @SerializedName("wechat_id")
    public String mWechatId;
    /**
     * Filled from the coupon_gif key despite the field name.
     */
    @SerializedName("coupon_gif")
    public String mBeiBiGif;

    public static class LoadInfos extends MineBexBaseModel {
        @SerializedName("line")
        public String mLine;
        @SerializedName("line_desc")
        public String mLineDesc;
        @SerializedName("line_unit")
        public String mLineUnit;
        @SerializedName("target")
        public String mTarget;
    }

    public static class Profile extends MineBexBaseModel {
        @SerializedName("desc")
        public String desc;
        @SerializedName("hint")
        public String hint;
    }

    public static class ShopHonors extends MineBexBaseModel {
        /**
         * The icon and title keys feed honorImg and honorName.
         */
        @SerializedName("icon")
        public String honorImg;
        @SerializedName("title")
        public String honorName;
    }
}
