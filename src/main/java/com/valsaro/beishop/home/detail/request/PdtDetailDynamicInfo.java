/*
 * Gson fills this class from the dynamic part of a product detail response, matching each JSON key
 * named in @SerializedName. The fields cover cart and buy button flags and texts, hot-sale
 * numbers, promotions and icons, share and toolbar data, brand, guarantee and service info. Nested
 * static classes and other models in this package, such as PdtDetailTxtInfo,
 * PdtDetailDynamicTagInfo, ServiceExtBean and GuaranteeServiceInfo, hold the sub-objects. Only
 * isPresell derives a value. Every other member is read as delivered, and a missing key leaves a
 * primitive at false or 0 and a reference at null, unless the field has an initializer.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.TitleTag;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.home.detail.bottom.ToolBarModel;
import com.valsaro.beishop.home.detail.model.PdtDetailIconPromotion;
import com.valsaro.beishop.home.detail.model.PromAtmoModel;
import com.valsaro.beishop.home.detail.model.PromotionsModel;
import com.valsaro.beishop.home.detail.model.WeightInfoItemBean;
import com.valsaro.beishop.home.home.model.CommissionModel;
import com.valsaro.beishop.home.search.model.PromotionTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情动态数据
 */
public class PdtDetailDynamicInfo extends CommonData {

    @Expose
    @SerializedName("can_pre_add_cart")
    public boolean mCanPreAddCart;// 是否可以放进预购物车
    @SerializedName("prom_atmo")
    public PromAtmoModel mPromAtmo;
    /**
     * Starts true so the add-to-cart button stays shown when show_add_cart is absent; Gson runs
     * the field initializer through the no-argument constructor before it sets the keys that are
     * present.
     */
    @SerializedName("show_add_cart")
    public boolean mShowAddCart = true;
    @SerializedName("cart_target")
    public String mCartTarget;
    @SerializedName("commission")
    public CommissionModel mCommissionInfo;
    /**
     * Defaults to false, so the share button stays off unless the response sets it.
     */
    @SerializedName("show_share_btn")
    public boolean mShowShareBtn = false;
    @SerializedName("buy_btn_text")
    public String mBuyBtnText;
    @SerializedName("is_hide_super_hot_sell_num")
    public boolean isHideSuperHotNum;
    @SerializedName("is_super_hot")
    public boolean mIsSuperHot;
    @SerializedName("super_hot_desc_after_hide")
    public String descAfterHide;
    @SerializedName("super_hot_unit")
    public String mSuperHotUnit;
    @SerializedName("super_hot_text")
    public String mSuperHotText;
    @SerializedName("super_hot_icon")
    public String mSuperHotIcon;
    /**
     * A plain int, so an absent key gives 0 and a fractional or out-of-range number makes parsing
     * of the response fail.
     */
    @SerializedName("iid_sold_num")
    public int mIIdSoldNum;
    @SerializedName("weight_info")
    public List<WeightInfoItemBean> mWeightInfo;
    @SerializedName("yaofeng_text")
    public String mYaofenText;
    @SerializedName("is_favor")
    public boolean mIsFavor;
    @SerializedName("seller_count")
    public String sellerCountDesc;
    @SerializedName("title_tag")
    public TitleTag mTitleTag;
    @SerializedName("share_board")
    public ShareNewInfo mShareNewInfo;
    @SerializedName("share_button_type")
    public String mShareButtonType;
    // 新版卖家分享
    @SerializedName("fans_share_btn")
    public FansShareBtn mFansShareBtn;
    @SerializedName("pre_promotion")
    public PdtDetailTxtInfo mPrePromotionInfo;
    /**
     * tool_bar_info and toolbar on the next field are separate keys with separate types; this
     * class keeps both and does not choose between them.
     */
    @SerializedName("tool_bar_info")
    public ToolBarInfo mToolBarInfo;
    @SerializedName("toolbar")// 新版悬浮条信息
    public ToolBarModel mToolBarModelNew;
    @SerializedName("group_code")
    public String mGroupCode;
    /**
     * The yaofeng_icon key lands in mImgGalleryBottomBar, whose name does not match the key.
     */
    @SerializedName("yaofeng_icon")
    public PdtDetailIconPromotion mImgGalleryBottomBar;
    @SerializedName("tags")
    public PdtDetailDynamicTagInfo mTags;
    @SerializedName("vip_yaofeng")
    public VipYaofeng mVipYaofeng;
    @SerializedName("service_extend_arr")
    public ArrayList<ServiceExtBean> mServiceExtArrs;
    @SerializedName("is_v0_yx")
    public boolean isV0Yx;
    @SerializedName("shemore_v0_seller")
    public boolean isShemoreV0;
    @SerializedName("main_img_icon")
    public IconPromotion mMainImgIcon;
    @SerializedName("main_right_img_icon")  //主图右下角的图标
    public IconPromotion mMainImgRightIcon;
    @SerializedName("icon_promotions")  //次版本途径：商品标题上方左右滑动的icon 最新版本：商品icon行
    public List<IconPromotion> iconPromotions;
    @SerializedName("title")
    public String title;
    @SerializedName("is_shemore_product")
    public boolean isShemoreProduct;

    @SerializedName("sub_desc")
    public String mSubDesc; // 推荐标签
    @SerializedName("promotions")
    public List<PromotionsModel> promotionsModelList;
    @SerializedName("special_item_type")
    public int specialItemType;
    @SerializedName("xiaozhi_narrate")
    public Narrate mNarrate;
    @SerializedName("customer_contact_service_url")
    public String mCustomerContactServiceUrl;
    @SerializedName("help_contact_url")
    public String helpContactUrl;
    @SerializedName("subscribe")
    public boolean subscribe;//是否需要预约才能购买

    @SerializedName("brand_info")
    public PdtBrandEntranceInfo mPdtBrandEntranceInfo;//品牌信息

    @SerializedName("shoper_share_btn_desc")
    public String mShoperShareBtnDesc;
    @SerializedName("pre_title_icon")
    public IconPromotion mPreTitleIcon;

    @SerializedName("compensation_expensive_infos")
    public GuaranteeServiceInfo gjpInfo;

    @SerializedName("float_img")
    public FloatImg mFloatImg;

    @SerializedName("main_img_share_target")
    public SharePosterTarget mSingleImgShareTarget;

    /**
     * True only when special_item_type is exactly 3; a missing key leaves 0, which gives false.
     */
    public boolean isPresell() {
        return specialItemType == 3;
    }

    // 活动氛围组推广广告 开始
    @SerializedName("promotion_atmosphere_ad")
    public PromotionAtmosphereAd mPromotionAtmosphereAd;

    /**
     * Width and height are plain ints that read 0 when missing, so any aspect ratio computed from
     * them needs a guard against zero.
     */
    public static class PromotionAtmosphereAd extends MineBexBaseModel {
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("image")
        public String image; //url
        /**
         * Both begin and end stay 0 when absent, and nothing in this class checks them against the
         * current time.
         */
        @SerializedName("begin")
        public long begin; //非必需。为时间戳，格式为 Unix 时间戳（如 1474961795）。该广告投放开始时间。
        @SerializedName("end")
        public long end;//非必需。为时间戳，格式为 Unix 时间戳（如 1474961795）。该广告投放结束时间。
        @SerializedName("target") //跳转语
        public String target;
    }

    // 活动氛围组推广广告 结束

    public static class FloatImg extends MineBexBaseModel {
        /**
         * Kept as a String, the same type that PdtFloatViewRequest.setActivityId takes for its
         * activity_id parameter.
         */
        @SerializedName("activity_id")
        public String mActivityId;
        @SerializedName("url")
        public String mUrl;
        @SerializedName("icon_width")
        public int mIconWidth;
        @SerializedName("icon_height")
        public int mIconHeight;
    }

    /**
     * Holds a title icon and a list of text lines; mContents is null, not an empty list, when
     * contents is missing.
     */
    public static class Narrate extends MineBexBaseModel {
        @SerializedName("title_icon")
        public IconPromotion mTitleIcon;
        @SerializedName("contents")
        public List<String> mContents;
    }

    /**
     * Unlike the other nested models, this class does not extend MineBexBaseModel.
     */
    public static class ToolBarInfo {
        /**
         * 为 true 时按钮使用下发的文案
         */
        @SerializedName("enable")
        public boolean mEnable;

        @SerializedName("buy_btn_title")
        public String mBuyBtnText;

        @SerializedName("pre_btn_title")
        public String mNotBeginBtnText;

        @SerializedName("sell_btn_title")
        public String mSellBtnText;

        /**
         * 未开抢时的加购提醒文案，mShowPreAddCartText 为 true 时显示
         */
        @SerializedName("pre_add_cart_text")
        public String mPreAddCartText;

        /**
         * Defaults to false, so mPreAddCartText stays hidden unless the response sets this key.
         */
        @SerializedName("show_pre_add_cart_text")
        public boolean mShowPreAddCartText;

        /**
         * 是否提供分享按钮
         */
        @SerializedName("need_to_share")
        public boolean needToShare;
    }

    /**
     * 全店铺最高用户优惠和优惠活动入口
     */
    public static class VipYaofeng extends MineBexBaseModel {
        /**
         * bg_img is parsed as a PromotionTag object, not as a plain URL string.
         */
        @SerializedName("bg_img")
        public PromotionTag mImgBg;
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("is_default_sell_point")
        public boolean isDefaultSellPoint;
        @SerializedName("sell_point")
        public List<String> sellPoint;
        /**
         * pid is an int, so a non-integer pid in the JSON makes parsing fail.
         */
        @SerializedName("pid")
        public int pid;

    }


    /**
     * Wraps one img string and serves as the icon of FansShareBtn.
     */
    public static class IconBean extends MineBexBaseModel {
        @SerializedName("img")
        public String img;
    }

    /**
     * Holds the content text, icon and target from fans_share_btn, which is a separate object from
     * share_board and share_button_type.
     */
    public static class FansShareBtn extends MineBexBaseModel {
        @SerializedName("content")
        public String mContent;
        @SerializedName("icon")
        public IconBean mIconBean;
        @SerializedName("target")
        public String mTarget;
    }
}
