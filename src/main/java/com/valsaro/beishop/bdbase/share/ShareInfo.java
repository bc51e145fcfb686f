/*
 * Gson model for a share payload, holding the share link, title, image, price, platforms,
 * promotion and brand details. Nested types describe brands, promotions, discounts, items, brand
 * partners, posters, channels and product info. Fields without @SerializedName map by their Java
 * names.
 */
package com.valsaro.beishop.bdbase.share;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.io.Serializable;
import java.util.List;

public class ShareInfo extends MineBexBaseModel implements Serializable, Cloneable {
    //商品
    public static final int TYPE_PRODUCT = 0;
    //vip
    public static final int TYPE_VIP = 1;
    // 分享店铺
    public static final int TYPE_SHOP = 2;
    //分享自定义图
    public static final int TYPE_PIC = 3;
    //分享自定义图
    public static final int TYPE_CUS_PIC = 4;
    //分享品牌
    public static final int TYPE_BRAND = 5;
    /**
     * 分享自定义图，直接展示
     */
    public static final int TYPE_CUS_PIC_DIRECT_SHOW = 6;
    //普通分享
    public static final int TYPE_COMMON = 100;

    @SerializedName("url")
    public String url;

    @SerializedName("link")
    public String link;
    @SerializedName("link_title")
    public String linkTitle;

    // 店铺id
    @Expose
    @SerializedName("shop_id")
    public String shopId;
    @SerializedName("shop_name")
    public String shopName;
    /**
     * Filled from the JSON key "param_id", not "iid".
     */
    @SerializedName("param_id")
    public String iid;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("desc")
    public String desc;
    @SerializedName("dlg_title")
    public String dlgTitle;
    @SerializedName("dlg_desc")
    public String dlgDesc;

    @SerializedName("img")
    public String img;
    @SerializedName("logo")
    public String logo;
    @SerializedName("cms")
    public int cms;

    public int commissionValue;

    @SerializedName("icon")
    public String icon;

    @SerializedName("price")
    public int price;
    @SerializedName("origin_price")
    public int originPrice;
    @SerializedName("share_type")
    public int shareType;
    //是否需要边框
    @SerializedName("need_border")
    public boolean needBorder;
    /**
     * 支持的分享平台
     */
    @SerializedName("platforms")
    public List<String> platforms;

    /**
     * Likewise mapped by its own name, "platforms_string", and kept apart from the platforms list.
     */
    public String platforms_string;
    /**
     * 新会员价格
     */
    @SerializedName("app_new_member_price")
    public int mAppNewMemberPrice;

    /**
     * 活动标
     */
    @SerializedName("icon_promotion")
    public IconPromotion promotionIcon;
    /**
     * 活动信息
     */
    @SerializedName("promotion_infos")
    public List<PromotionInfo> promotionInfo;
    /**
     * 折扣
     */
    @SerializedName("discount_info")
    public DiscountInfo discountInfo;

    @SerializedName("top_logo")
    public String topLogo;
    @SerializedName("cus_img")
    public String cusImg;

    @SerializedName("qr_title")
    public String qrTitle;

    //邀请码
    @SerializedName("offer_code")
    public String inviteCode;

    @SerializedName("avatar")
    public String avatar;
    @SerializedName("nick")
    public String mUserNick;
    @SerializedName("honor_title")
    public String honorTitle;
    @SerializedName("comment")
    public String mComment;

    // 分享宝贝选集
    @Expose
    @SerializedName("item_lists")
    public List<ItemModel> mProductList;

    // 品牌
    @Expose
    @SerializedName("brand_info")
    public BrandInfo brandInfo;

    // 小程序 id
    @SerializedName("mini_program_id")
    public String miniProgramId;

    // 小程序路径
    @SerializedName("mini_program_path")
    public String miniProgramPath;
    // 分享渠道
    @SerializedName("share_info_platforms")
    public List<ShareInfoPlatform> shareInfoPlatforms;

    /**
     * Delegates to the superclass clone; on CloneNotSupportedException the trace is printed and
     * null is returned.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            // If the superclass returned anything other than a ShareInfo, this cast would throw
            // ClassCastException.
            o = (ShareInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * 品牌信息
     */
    public static class BrandInfo extends MineBexBaseModel implements Serializable {
        @Expose
        @SerializedName("logo")
        public String logo;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("desc")
        public String desc;
    }

    /**
     * 活动
     */
    public static class PromotionInfo extends MineBexBaseModel implements Serializable {
        /**
         * Each entry in promotion_infos carries only a title.
         */
        @Expose
        @SerializedName("title")
        public String title; //标题
    }

    /**
     * 折扣
     */
    public static class DiscountInfo extends MineBexBaseModel implements Serializable {
        /**
         * mColor is kept as the raw string from the JSON.
         */
        @Expose
        @SerializedName("text")
        public String mText; //文字
        @Expose
        @SerializedName("color")
        public String mColor; //字颜色
        @Expose
        @SerializedName("title")
        public String mTitle; //标题
        @Expose
        @SerializedName("hidden_countdown")
        public boolean mHiddenCountdown; //是否隐藏倒计时
    }

    /**
     * 分享宝贝信息
     */
    public static class ItemModel extends MineBexBaseModel implements Serializable {
        /**
         * One product in the item_lists selection; its price is an int, like the top-level price.
         */
        @Expose
        @SerializedName("img")
        public String img;
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("price")
        public int price;
        @Expose
        @SerializedName("iid")
        public String iid;
        // 营销活动
        @Expose
        @SerializedName("icon")
        public IconPromotion activity_tag;
    }

    /**
     * 品牌合伙人信息
     */
    public static class BrandPartner implements Serializable {
        /**
         * Poster data nested in the rect_img object, see PostImage.
         */
        @SerializedName("rect_img")
        public PostImage mPostImage;

        @SerializedName("is_brand_partner")
        public boolean isBrandPartner;
        @SerializedName("is_user_partner")
        public boolean isUserPartner;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("brand_partner_desc")
        public String partnerDesc;
        @SerializedName("brand_desc")
        public String brandDesc;
        @SerializedName("user_partner_desc")
        public String userPartnerDesc;
        @SerializedName("star_level_img")
        public String startLevelImg;
        @SerializedName("star_level")
        public int startLevel;

    }

    /**
     * The ratio comes from the JSON as a float, and the URL from rect_img_url.
     */
    public static class PostImage implements Serializable {
        @SerializedName("rect_img_url")
        public String brandPosterImg;
        @SerializedName("brand_img_ratio")
        public float brandImgRatio;
    }

    /**
     * 分享渠道信息
     */
    public static class ShareInfoPlatform extends MineBexBaseModel implements Serializable {
        /**
         * One channel entry from share_info_platforms.
         */
        @Expose
        @SerializedName("platform")
        public String platform;

        @Expose
        @SerializedName("link")
        public String link;

        @Expose
        @SerializedName("desc")
        public String desc;

        // 非接口字段：渠道标题
        public String title;

        // 非接口字段：渠道图标
        public int iconResId;
    }

    /**
     * Does not extend MineBexBaseModel, and is filled from product_info.
     */
    public static class ShareProductInfo {
        @SerializedName("title")
        public String title;

        @SerializedName("img")
        public String img;

        @SerializedName("price")
        public int price;

        @SerializedName("origin_price")
        public int originPrice;
    }

    /**
     * Declared after the nested types; Gson maps fields by name, so their order does not matter.
     */
    @SerializedName("product_info")
    public ShareProductInfo mProductInfo;

    // 品牌合伙人
    @SerializedName("brand_partner")
    public BrandPartner mBrandPartner;

    // 标题图标
    @SerializedName("title_icons")
    public List<IconPromotion> mTitleIcons;

    //是否下架
    @SerializedName("is_off_shelf")
    public boolean isOffShelf;
    //下架文案
    @SerializedName("off_shelf_msg")
    public String offShelfMsg;

    /**
     * Tag text is kept as given in the JSON.
     */
    @SerializedName("guarantee_tag")
    public String guaranteeTag; //正品保障标签

    /**
     * Separate from img and from the shareImgs list; each has its own JSON key.
     */
    @SerializedName("image")
    public String image;

    /**
     * 分享图片
     */
    @SerializedName("share_imgs")
    public List<String> shareImgs;
}
