/*
 * Describes one product entry parsed by Gson: ids, title and icons, prices, stock and shelf state,
 * sale times, share and tracking data, plus nested holders for scene, hot-sale, live, group and
 * growth blocks. A list of the same type under products lets one entry carry child entries. Three
 * overrides of the base model return the item id, its key name item_id and the raw track string,
 * so anything reading those through the base type gets this product's values.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.TitleTag;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.view.PromotionLayout;

import java.util.List;
import java.util.Map;

public class HomeProductModel extends MineBexBaseModel {

    @Expose
    @SerializedName("iid")
    public int mIId;

    @SerializedName("bottom_bg_img")
    public String mBottomBgImg;

    @SerializedName("style_type")
    public int mStyleType;

    /**
     * This is a separate boolean key from the int style_type, and nothing here derives one from
     * the other.
     */
    @SerializedName("style_type_double")
    public boolean styleTypeDouble;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("title_icon")
    public IconPromotion mTitleIcon;

    /**
     * The single title_icon and this icon_images list are separate keys, and either stays null
     * when absent.
     */
    @Expose
    @SerializedName("icon_images")
    public List<IconPromotion> mTitleIcons;

    @SerializedName("target")
    public String mJumpTarget;

    @Expose
    @SerializedName("goods_source")
    public String mGoodsSource;

    @SerializedName("share_invite_info")
    public ShareInfo shareInfo;

    @SerializedName("share_board")
    public ShareNewInfo mShareNewInfo;

    @SerializedName("hide_vip_price")
    public boolean mHideVipPrice;

    /**
     * Uses the PromotionVO type nested in PromotionLayout, unlike icon_promotions below, which
     * holds IconPromotion entries.
     */
    @Expose
    @SerializedName("sub_icon_promotions")
    public List<PromotionLayout.PromotionVO> iconPromotions;

    @SerializedName("is_hide_on_shelf")
    public boolean mIsHideOnShelfBtn;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    /**
     * Parsed from super_hot_more_info. It is not the DoubleSubTypeModel.MoreInfo type that the
     * more_info key uses.
     */
    public static class MoreInfo extends MineBexBaseModel {
        @SerializedName("text")
        public String text;
        @SerializedName("target")
        public String target;
    }

    @SerializedName("shopkeeper_color")
    public ShopKeeperColor mShopkeeperColor;

    public static class ShopKeeperColor extends MineBexBaseModel {
        @SerializedName("start_color")
        public String startColor;
        @SerializedName("end_color")
        public String endColor;
    }

    @SerializedName("shopkeeper_icons")
    public List<IconPromotion> mShopkeeperIcons;

    @SerializedName("price_prefix")
    public PricePrefix mPricePrefix;

    @SerializedName("is_bd_yx_sp")
    public boolean isBdYxSp;
    @SerializedName("is_new_app_special")
    public boolean mIsNewAppSpecial;
    @SerializedName("material_update_notice")
    public String mMaterialUpdateNotice;

    /**
     * A plain class, unlike most sibling holders, so it inherits nothing from MineBexBaseModel.
     */
    public static class PricePrefix {
        @SerializedName("text")
        public String text;
        @SerializedName("color")
        public String color;
    }

    @SerializedName("rigorous_selection_info")
    public RigorousSelectionInfo mRigorousSelectionInfo;

    @Expose
    @SerializedName("sale_info")
    public SaleInfo saleInfo;

    @SerializedName("sold_out_icon")
    public IconPromotion mSaleOutIcon;

    /**
     * 自动化埋点数据
     */
    @SerializedName(value = "ne_zha", alternate = "nezha")
    public Map<String, Object> neZha;

    /**
     * Gson fills neZha from ne_zha or from the alternate nezha key, and if both occur the last one
     * read wins; writing it out uses ne_zha. This returns null when neither key is present.
     */
    public Map<String, Object> getNeZha() {
        return neZha;
    }

    /**
     * 活动
     */
    @SerializedName("promotion_info")
    public PromotionInfo mPromotionInfo;

    /**
     * Like PricePrefix, this is a plain holder with a jump target and a button title.
     */
    public static class PromotionInfo {
        @SerializedName("target")
        public String target;
        @SerializedName("button_title")
        public String buttonTitle;
    }

    @SerializedName("stock_text")
    public String mStockDesc;

    @SerializedName("item_button_desc")
    public String mItemBtnDesc;

    @SerializedName("seckill_title")
    @Expose
    public String secKillTitle;
    @SerializedName("desc")
    @Expose
    public String mDesc;
    @SerializedName("more_img")
    @Expose
    public String moreImg;

    public static class RigorousSelectionInfo {
        @SerializedName("rigorous_selection_icon")
        public IconPromotion icon;
        @SerializedName("rigorous_selection_point")
        public String point;
    }

    public static class SaleInfo {
        @SerializedName("sale_point")
        public String salePoint;
        @SerializedName("supplier_info")
        public String supplierInfo;
    }

    /**
     * Prices are plain ints taken straight from JSON with no scaling here. A missing key leaves 0,
     * which cannot be told apart from a real zero price.
     */
    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;

    @Expose
    @SerializedName("price")
    public int mPrice;

    //分销员价格
    @Expose
    @SerializedName("shopkeeper_price")
    public int mShopKeeperPrice;

    @Expose
    @SerializedName("rect_img")
    public String mRectImg;

    @Expose
    @SerializedName("is_seckill")
    public boolean isSecKill;

    @SerializedName("is_live")
    public boolean isLive;

    @SerializedName("product_id")
    @Expose
    public int mProductId;

    /**
     * on_shelf is kept as an int, not a boolean, so whatever number the payload sends is stored
     * unchanged.
     */
    @Expose
    @SerializedName("on_shelf")
    public int mOnShelf;

    @Expose
    @SerializedName("stock")
    public int mStock;

    /**
     * Kept as text and not parsed to a number; its color comes from seller_count_color.
     */
    @Expose
    @SerializedName("seller_count")
    public String mSellerCount;

    @SerializedName("seller_count_color")
    public String mSellerCountColor;

    /**
     * Both longs stay 0 when gmt_begin or gmt_end is absent.
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;
    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    @SerializedName("sub_item_type")
    public String mSubItemType;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("tag")
    public String mTag;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @SerializedName("unique_sign")
    public String mUniqSign;

    /**
     * Holds nested entries of this same class, so products can nest to any depth. It is null when
     * products is absent.
     */
    @Expose
    @SerializedName("products")
    public List<HomeProductModel> mProductList;

    public boolean isEmptyViewType = false;

    public boolean isDoubleLeft = false;

    @Expose
    @SerializedName("bid")
    public String bid;

    @Expose
    @SerializedName("trace_id")
    public int traceId;

    @Expose
    @SerializedName("brand_group_infos")
    public HomeProductBrandInfo mHomeBrandInfo;

    /**
     * Initialized to an empty string so the track getter returns "" rather than null when
     * item_track_data is absent. An explicit JSON null still sets it to null.
     */
    @SerializedName("item_track_data")
    public String item_track_data = "";
    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }

    /**
     * Builds the id by concatenating the int iid onto "": for example, 12345 gives "12345", and a
     * missing iid gives "0".
     */
    @Override
    public String analyseId() {
        return "" + mIId;
    }

    /**
     * A fixed key name that goes with analyseId and labels the value it returns as item_id.
     */
    @Override
    public String analyseIdName() {
        return "item_id";
    }

    @Expose
    @SerializedName("version")
    public String version;

    /**
     *  历史销量
     */
    @SerializedName("iid_sold_num")
    public int soldNum;

    @Expose
    @SerializedName("price_tag")
    public String mPriceTag;

    public static class SceneAdornInfo {

        @SerializedName("scene_adorn_icon")
        public String adornIcon;

        @SerializedName("text")
        public String text;

        @SerializedName("text_color")
        public String textColor;

        @SerializedName("bg_color")
        public String bgColor;
    }

    /**
     * A scene image with an int width and height, each 0 when absent.
     */
    public static class PrefixSceneInfo {

        @SerializedName("scene_img")
        public String sceneImg;

        @SerializedName("height")
        public int height;

        @SerializedName("width")
        public int width;

    }

    /**
     * Groups a prefix image block with a suffix adornment that has an icon, text and colors; it is
     * read under scene_data.
     */
    public static class SceneInfo {

        @SerializedName("prefix_scene_info")
        public PrefixSceneInfo prefixSceneInfo;

        @SerializedName("suffix_scene_info")
        public SceneAdornInfo suffixSceneInfo;
    }

    @SerializedName("scene_data")
    public SceneInfo mSceneData;

    public static class RewardInfo {

        @SerializedName("reward_icon")
        public IconPromotion rewardIcon;

        @SerializedName("reward_desc")
        public String rewardDesc;

    }

    /**
     * 流光参数
     */
    public static class SalesParams {
        /**
         * Y轴偏移量
         */
        @SerializedName("y_param")
        public double yParam;
        /**
         * X轴分割坐标集合
         */
        @SerializedName("flash_points")
        public List<Long> flashPoints;
    }

    /**
     * 超热销信息
     */
    public static class SuperHotInfo extends HotSaleItem {
        /**
         * As a HotSaleItem subclass, one super_hot_item object fills both these keys and every
         * inherited icon, time and count field.
         */
        @SerializedName("gmt_show_hot_report")
        public long gmtShowHotReport;
        @SerializedName("super_hot_desc")
        public String superHotDesc;
        @SerializedName("growth_value_desc")
        public String growthValueDesc;
        @SerializedName("hot_report_icon")
        public IconPromotion hotReportIcon;
        @SerializedName("before_sale_icon")
        public IconPromotion beforeSaleIcon;
        // 是否隐藏销量
        @SerializedName("is_hide_super_hot_sell_num")
        public boolean isHideSuperHotSellNum;
        //流光参数
        @SerializedName("sales_params")
        public SalesParams salesParams;
        //流光文案
        @SerializedName("sales_desc")
        public String salesDesc;
    }

    /**
     * The hot-sale fields the super-hot and poster holders read: the sale count that counts up
     * towards its steps, and the icons shown before, during and after the hot phase. Times are in
     * seconds.
     */
    public static class HotSaleItem {
        @SerializedName("sale_icon")
        public IconPromotion saleIcon;
        @SerializedName("hot_icon")
        public IconPromotion hotIcon;
        @SerializedName("selling_icon")
        public IconPromotion sellingIcon;
        @SerializedName("presale_icon")
        public IconPromotion presaleIcon;
        @SerializedName("preheat_icon")
        public IconPromotion preheatIcon;
        @SerializedName("begin_icon")
        public IconPromotion beginIcon;
        @SerializedName("target_icon")
        public IconPromotion targetIcon;
        @SerializedName("hot_time")
        public long hotTime;
        @SerializedName("stage_time")
        public long stageTime;
        @SerializedName("target_time")
        public long targetTime;
        @SerializedName("describe")
        public String describe;
        @SerializedName("show_describe")
        public boolean showDescribe;
        @SerializedName("count_info")
        public CountInfo countInfo;
    }

    /**
     * The start and base counts are doubles. end_count, count_step and count_steps are separate
     * Long lists, each null when its key is absent; count_step and count_steps are distinct keys
     * and are not merged.
     */
    public static class CountInfo {
        @SerializedName("start_count")
        public double startCount;
        @SerializedName("base_count")
        public double baseCount;
        @SerializedName("end_count")
        public List<Long> endCount;
        @SerializedName("count_step")
        public List<Long> countStep;
        @SerializedName("count_steps")
        public List<Long> countSteps;
    }

    @SerializedName("super_hot_unit")
    public String superHotUnit;
    @SerializedName("super_hot_text")
    public String superHotText;
    @SerializedName("super_hot_sold_out_img")
    public String mSuperHotSoldOutImg;
    @SerializedName("super_hot_more_info")
    public MoreInfo mSuperHotMoreInfo;


    public static class LiveInfo extends MineBexBaseModel {
        public String title;
        public String img;
        public int width;
        public int height;
    }

    @SerializedName("live_info")
    public DoubleSubTypeModel.LiveInfo mLiveInfo;

    @SerializedName("ad_info")
    public DoubleSubTypeModel.AdInfo aAdInfo;

    @SerializedName("more_info")
    public DoubleSubTypeModel.MoreInfo mMoreInfo;

    @SerializedName("live_tag")
    public LiveInfo mLiveTag;

    /**
     * Named like a HotSaleItem but typed as the SuperHotInfo subclass, so it also gets the
     * super-hot keys.
     */
    @SerializedName("super_hot_item")
    public SuperHotInfo mHotSaleItem;

    // 到货时间文案
    @SerializedName("arrival_date")
    public String mArrivalDate;

    @SerializedName("super_hot_tuan_infos")
    public SuperHotGroupInfoBean mSuperHotTuanInfo;

    /**
     * product_count is kept as a string, not a number.
     */
    public static class SuperHotGroupInfoBean extends MineBexBaseModel {
        @SerializedName("brand_name")
        public String mBrandName;
        @SerializedName("brand_logo")
        public String mBrandLogo;
        @SerializedName("brand_desc")
        public String mBrandDesc;
        @SerializedName("product_count")
        public String mProductCount;
        @SerializedName("jump_text")
        public String mJumpText;
    }

    @SerializedName("growth_value")
    public GrowthValueBean mGrowthValue;

    /**
     * progress is an int that stays 0 when absent, and no range check is done here.
     */
    public static class GrowthValueBean extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("progress")
        public int mProgress;
        @SerializedName("target")
        public String mTarget;
    }

    /**
     * 标签组
     */
    @SerializedName("title_tag")
    public TitleTag mTitleTag;

    /**
     * Taken as received text; nothing here derives it from the price fields.
     */
    @SerializedName("discount_text")
    public String mDiscountText;

    /**
     * 分销佣金信息
     */
    @Expose
    @SerializedName("commission")
    public CommissionModel mCommissionInfo;

    /**
     * An int group type that is 0 when fixed_group_type is absent.
     */
    @SerializedName("fixed_group_type")
    public int fixedGroupType;

}
