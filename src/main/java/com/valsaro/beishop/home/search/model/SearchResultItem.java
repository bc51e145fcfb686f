package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.BdIconPromotion;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.home.home.model.CommissionModel;

import java.util.List;

/**
 * One row of the search results: a product (prices in cents, stock, sale start, tags, sale
 * points, share board and commission), or, with channel type 1, the new-product block that
 * gathers several products under its own title, picture and target.
 */
public class SearchResultItem extends MineBexBaseModel {

    @SerializedName("iid")
    public int mIId;

    @SerializedName("product_id")
    public int mProductId;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("title_icons")
    public List<IconPromotion> mTitleIcons;

    @SerializedName("img")
    public String mImage;

    /**
     * A picture laid over the product picture, e.g. a sold-out mark.
     */
    @SerializedName("foreground_img")
    public String mForegroundImage;

    @SerializedName("left_icon_img")
    public LeftIconImgModel mLeftIconImg;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("origin_price")
    public int mOriginPrice;

    @SerializedName("shopkeeper_price")
    public int mShopKeeperPrice;

    @SerializedName("price_desc")
    public String mPriceDesc;

    @SerializedName("stock")
    public int mStock;

    @SerializedName("stock_text")
    public String mStockTxt;

    /**
     * Seconds; a time still to come shows the product as "starting at".
     */
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @SerializedName("seller_count")
    public String mSellerCountDesc;

    @SerializedName("sale_info_arr")
    public List<String> mSaleInfoArr;

    @SerializedName("promotion_tags")
    public List<PromotionTag> mPromotionTags;

    @SerializedName("icon_promotions")
    public List<BdIconPromotion> mIconPromotions;

    @SerializedName("sub_icon_promotions")
    public List<PromotionLayout.PromotionVO> subIconPromotions;

    @SerializedName("commission_info")
    public CommissionModel mCommissionInfo;

    @SerializedName("share_board")
    public ShareNewInfo mShareBoard;

    @SerializedName("target")
    public String mJumpTarget;

    @SerializedName("item_track_data")
    public String mItemTrackData;

    /**
     * 1 for the new-product block, 0 for a product.
     */
    @SerializedName("channel_type")
    public int channnelType;

    @SerializedName("channel_title")
    public String mNewProductTitle;

    @SerializedName("channel_img")
    public String mChannelImg;

    @SerializedName("channel_target")
    public String channelTarget;

    @SerializedName("channel_count")
    public int mChannelCount;

    @SerializedName("channel_items")
    public List<SearchResultItem> mItems;

    public String analyseIdTrackData() {
        return mItemTrackData;
    }
}
