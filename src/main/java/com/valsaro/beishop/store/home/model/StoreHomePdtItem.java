/*
 * Holds one product card from the store home list, parsed by Gson from each element of
 * StoreHomePdtList's item_list. It carries display data such as images, title, prices, stock,
 * promotion icons, commission and the share board. It also overrides three MineBexBaseModel hooks
 * that together report the item's tracking identity: the key name "item_id", the value mIId as
 * text, and item_track_data as the payload.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.CommissionModel;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.view.PromotionLayout;

import java.util.List;

public class StoreHomePdtItem extends MineBexBaseModel {

    @SerializedName("item_track_data")
    public String item_track_data =""; //首页商品数据

    public boolean isEmptyViewType = false;

    /**
     * Builds the id by string concatenation, so an iid of 12345 gives "12345" and a missing iid
     * gives "0".
     */
    @Override
    public String analyseId() {
        return mIId+"";
    }

    /**
     * Returns "" when the key is missing, because of the initializer, and null if the response
     * sends null.
     */
    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }

    /**
     * The fixed key name that pairs with the value from analyseId.
     */
    @Override
    public String analyseIdName() {
        return "item_id";
    }

    /**
     * 图片地址
     */
    @SerializedName("img")
    @Expose
    public String mImg;

    /**
     * 机会点图片，正方形
     */
    @SerializedName("rect_img")
    @Expose
    public String mRectImg;

    /**
     * 商品id
     */
    @SerializedName("iid")
    @Expose
    public int mIId;

    /**
     * 销售件数
     */
    @Expose
    @SerializedName("seller_count")
    public String mSellerCount;

    /**
     * 标题
     */
    @SerializedName("title")
    @Expose
    public String mTitle;

    /**
     * 跳转地址
     */
    @SerializedName("target")
    public String mJumpTarget;

    /**
     * 活动id
     */
    @Expose
    @SerializedName("event_id")
    public int mEventId;

    /**
     * 商品标签
     */
    @SerializedName("tag")
    @Expose
    public String mTag;

    /**
     * 价格
     */
    @Expose
    @SerializedName("price")
    public int mPrice;

    /**
     * 原价
     */
    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;

    /**
     * 开始时间
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    /**
     * 结束时间
     */
    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    /**
     * 描述
     */
    @Expose
    @SerializedName("desc")
    public String mDesc;

    /**
     * 库存
     */
    @Expose
    @SerializedName("stock")
    public int mStock;

    /**
     * 商品类型
     */
    @SerializedName("goods_source")
    @Expose
    public String mGoodsSource;

    /**
     * 商品具体id
     */
    @SerializedName("product_id")
    @Expose
    public int mProductId;

    /**
     * icon box
     */
    @Expose
    @SerializedName("sub_icon_promotions")
    public List<PromotionLayout.PromotionVO> iconPromotions;

    /**
     * icon box
     */
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    /**
     * 图标
     */
    @SerializedName("title_icon")
    @Expose
    public IconPromotion mTitleIcon;

    /**
     * 图标
     */
    @SerializedName("icon_images")
    @Expose
    public List<IconPromotion> mTitleIcons;

    /**
     * Null when the response has no commission object.
     */
    @Expose
    @SerializedName("commission")
    public CommissionModel mCommissionInfo;

    /**
     * 分享框分享信息
     */
    @SerializedName("share_board")
    public ShareNewInfo mShareNewInfo;

    @SerializedName("unique_sign")
    public String mUniqSign;

    /**
     * Reads "rigorous_selection_info" into a field named mHotSaleItem.
     */
    @Expose
    @SerializedName("rigorous_selection_info")
    public RigorousSelection mHotSaleItem;

    /**
     * 自动化埋点数据
     */
    @SerializedName(value = "ne_zha", alternate = "nezha")
    public java.util.Map<String, Object> neZha;

    /**
     * Returns the field itself, not a copy, so changes made by a caller show on the item. Gson
     * fills it from "ne_zha" or "nezha", and if both appear the last one read wins. Numbers inside
     * come back as Double by default, for example 5 becomes 5.0.
     */
    public java.util.Map<String, Object> getNeZha() {
        return neZha;
    }

    public static class RigorousSelection {
        @Expose
        @SerializedName("rigorous_selection_point")
        public String point;
        //机会点图标
        @Expose
        @SerializedName("rigorous_selection_icon")
        public IconPromotion icon;

    }


    /**
     * 库存提示
     */
    @SerializedName("stock_text")
    public String mStockDesc;

    /**
     * 价格前缀
     */
    @SerializedName("price_prefix")
    public PricePrefix mPricePrefix;

    /**
     * Both text and color are plain strings.
     */
    public static class PricePrefix {
        @SerializedName("text")
        public String text;

        @SerializedName("color")
        public String color;

    }
}
